/*
 * Loads one page of a homestay's orders and hands it to the view, either as a fresh list with its
 * total count or as an appended page. The page index and page size are read from the view before
 * the request. The same captured index later decides whether the result replaces or extends the
 * list, and which loading indicator is stopped.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.model.MyOrderListModel
import cn.obdarix.key.landlord.mvp.view.MyOrderListView
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.PageAblePo
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class MyOrderListPresenter : BasePresenter<MyOrderListView, MyOrderListModel>() {

    fun getOrderList(homeStayId: Int?) {
        if (homeStayId == null || homeStayId == -1) {
            mView.showError("无效的信息")
            return
        }
        // Captured once, so every callback below compares against the page that was actually
        // requested.
        val pageIndex = mView.pageIndex
        val perPage = mView.perPage

        val params = HashMap<String, Any>()
        // For example, homeStayId 5, pageIndex 2 and perPage 10 send homeStayId=5, pageIndex=2 and
        // pageSize=10.
        params["homeStayId"] = homeStayId
        params["pageIndex"] = pageIndex
        params["pageSize"] = perPage
        mModel.getOrderList(params, object : ModelCallback<PageAblePo<OrderInfo>> {
            override fun onSuccess(po: PageAblePo<OrderInfo>?) {
                if (po != null) {
                    // Only the head page reports the total count; later pages are appended to what
                    // the view already holds.
                    if (pageIndex == AppConstants.PAGE_INDEX_HEAD) {
                        mView?.getOrderListSuccess(po.items ?: ArrayList())
                        mView?.totalCount(po.totalCount)
                    } else {
                        mView?.loadMoreOrderList(po.items ?: ArrayList())
                    }
                } else {
                    mView?.showToast2("获取失败")
                }
            }

            override fun onFailed(message: String?) {
                mView?.showToast2(message ?: "获取失败")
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
