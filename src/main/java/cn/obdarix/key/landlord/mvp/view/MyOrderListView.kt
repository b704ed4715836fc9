/*
 * Paged order list with one callback for the first page and another for further pages.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.OrderInfo

interface MyOrderListView : ListOperationView
{
    fun getOrderListSuccess(list: ArrayList<OrderInfo>)
    fun loadMoreOrderList(list: ArrayList<OrderInfo>)
}
