/*
 * Loads a homestay's members page by page and deletes single members. getMemberList reads the page
 * index and page size from the view at call time. It then uses that captured index in both
 * callbacks to choose between a first-page refresh and a load-more append, and to decide which
 * completion to signal. deleteMember follows the usual pattern: turn loading on, call the model,
 * turn loading off.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.model.MemberlistModel
import cn.obdarix.key.landlord.mvp.view.MemberlistView
import cn.obdarix.key.landlord.po.MemberPo
import cn.obdarix.key.landlord.po.PageAblePo
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class MemberlistPresenter : BasePresenter<MemberlistView, MemberlistModel>() {
    fun getMemberList(homeStayId: Int?) {
        // These are read once, before the id check. The callbacks therefore use this request's
        // index even if the view's index changes before the reply arrives.
        val pageIndex = mView.pageIndex
        val perPage = mView.perPage
        if (null == homeStayId || homeStayId == -1) {
            mView?.showError("无效的数据")
            return
        }
        val params = HashMap<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = perPage
        params["referenceId"] = homeStayId
        // Members are always requested in ascending order.
        params["sort"] = "asc"
        mModel.getMemberList(params, object : ModelCallback<PageAblePo<MemberPo>> {
            override fun onSuccess(po: PageAblePo<MemberPo>?) {
                // A null page or null items list only shows a toast. Neither success method runs,
                // but onComplete still ends the refresh or load-more.
                if (null == po || null == po.items) mView?.showToast2("获取失败") else {
                    // If pageIndex equals PAGE_INDEX_HEAD, the list is replaced and totalCount is
                    // reported. Any other index only appends through loadMoreMemberListSuccess.
                    if (pageIndex == AppConstants.PAGE_INDEX_HEAD) {
                        mView?.getMemberListSuccess(po.items ?: arrayListOf())
                        mView?.totalCount(po.totalCount)
                    } else mView?.loadMoreMemberListSuccess(po.items ?: arrayListOf())
                }
            }

            override fun onFailed(msg: String?) {
                // Failures go to getMemberListFailed whichever page was requested.
                mView?.getMemberListFailed(msg ?: "获取失败")
            }

            override fun onComplete() {
                // This sends the end signal that matches the kind of request, using the same
                // captured index.
                if (pageIndex == AppConstants.PAGE_INDEX_HEAD) mView.refreshComplete() else mView.loadMoreComplete()
            }
        })
    }

    /**
     * 删除成员
     */
    fun deleteMember(id: Int?) {
        if (null == id || id == -1) {
            mView.showError("无效的数据")
            return
        }
        mView?.setLoading(true)
        mModel.deleteMember(id.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // Only an explicit true counts as deleted.
                if (null != b && b) mView?.deleteMemberSuccess("删除成功") else mView?.deleteMemberFailed("删除失败")
            }

            override fun onFailed(msg: String?) {
                mView?.deleteMemberFailed(msg ?: "删除失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }
}
