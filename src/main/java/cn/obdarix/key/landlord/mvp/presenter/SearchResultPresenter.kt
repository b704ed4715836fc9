/*
 * Searches a homestay's orders by an optional keyword and pages the results into a
 * SearchResultView. One method serves both the first load and load-more. The page index read from
 * the view at call time decides whether results go to getOrderListSuccess with a total count or to
 * loadMoreOrderList. It also decides which completion callback fires.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.model.SearchResultModel
import cn.obdarix.key.landlord.mvp.view.SearchResultView
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.PageAblePo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class SearchResultPresenter : BasePresenter<SearchResultView, SearchResultModel>() {

    /**
     * A null or -1 homestay id shows an error through mView!!, which throws if no view is
     * attached.
     */
    fun getOrderList(homeStayId: Int?, keyWord: String?) {
        if (homeStayId == null || homeStayId == -1) {
            mView!!.showError("无效的信息")
        } else {
            // Captured once, so the callbacks route by the page this request asked for. For
            // example, a request for PAGE_INDEX_HEAD still refreshes even if the view's index has
            // moved since.
            val pageIndex = mView!!.pageIndex
            val pageSize = mView!!.perPage
            val params: HashMap<String, Any> = HashMap()
            params["homeStayId"] = homeStayId
            params["pageIndex"] = pageIndex
            params["pageSize"] = pageSize
            // queryField is sent only when StringUtils.isBlank rejects the keyword, so a blank
            // search sends no filter.
            if (!StringUtils.isBlank(keyWord)) {
                params["queryField"] = keyWord!!
            }
            mModel.getOrderList(params, object : ModelCallback<PageAblePo<OrderInfo>> {
                override fun onSuccess(po: PageAblePo<OrderInfo>?) {
                    if (po != null) {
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

                override fun onFailed(s: String?) {
                    mView?.showToast2(s ?: "获取失败")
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
