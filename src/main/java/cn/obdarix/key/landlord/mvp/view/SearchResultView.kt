/*
 * Paged search results: SearchResultPresenter sends the head page to getOrderListSuccess and later
 * pages to loadMoreOrderList.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.OrderInfo

interface SearchResultView : ListOperationView
{
    fun getOrderListSuccess(list: ArrayList<OrderInfo>)
    fun loadMoreOrderList(list: ArrayList<OrderInfo>)
}
