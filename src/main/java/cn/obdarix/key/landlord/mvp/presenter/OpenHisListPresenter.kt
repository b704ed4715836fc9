/*
 * Fetches a page of key-opening history for one order and sends both results and failures to the
 * view by page. The head page replaces the list and sets the total count, and later pages append.
 * Only orderId, pageIndex and pageSize reach the request: userData is only checked for blankness,
 * and extra is not used.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.model.OpenHisListModel
import cn.obdarix.key.landlord.mvp.view.OpenHisListView
import cn.obdarix.key.landlord.po.OpenHis
import cn.obdarix.key.landlord.po.PageAblePo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class OpenHisListPresenter : BasePresenter<OpenHisListView, OpenHisListModel>() {

    fun getOpenKeyHis(userData: String?, orderId: String?, extra: String?) {
        var pageIndex = mView.pageIndex
        var perPage = mView.perPage

        // orderId is checked before userData, so when both are blank only the order message is
        // shown, and no request is made in either case.
        if (StringUtils.isBlank(orderId)) {
            mView.showToast2("订单信息为空")
        } else if (StringUtils.isBlank(userData)) {
            mView?.showToast2("用户数据为空")
        } else {
            val params = HashMap<String, Any>()
            params["orderId"] = orderId!!
            params["pageIndex"] = pageIndex
            params["pageSize"] = perPage
            mModel.getOpenKeyHis(params, object : ModelCallback<PageAblePo<OpenHis>> {
                override fun onSuccess(po: PageAblePo<OpenHis>?) {
                    // A null page, null items or an empty item list all become a fresh empty list,
                    // so the view always receives a non-null list.
                    var list = po?.items?.takeIf { it.size > 0 }
                        ?: ArrayList()
                    if (pageIndex == AppConstants.PAGE_INDEX_HEAD) {
                        mView?.getOpenHisSuccess(list)
                        mView?.totalCount(po?.totalCount ?: 0)
                    } else {
                        mView?.loadMoreOpenHisSuccess(list)
                    }
                }

                // Failures are split by page so the view can tell a failed refresh from a failed
                // load-more.
                override fun onFailed(message: String?) {
                    if (pageIndex == AppConstants.PAGE_INDEX_HEAD) {
                        mView?.getOpenHisFailed(message ?: "请求失败")
                    } else {
                        mView?.loadMoreOpenHisFailed(message ?: "请求失败")
                    }
                }

                override fun onComplete() {
                    if (pageIndex == AppConstants.PAGE_INDEX_HEAD) {
                        mView?.refreshComplete()
                    } else {
                        mView?.loadMoreComplete()
                    }
                }

            })
        }
    }

}
