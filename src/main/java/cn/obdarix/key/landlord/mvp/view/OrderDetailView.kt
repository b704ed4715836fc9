/*
 * Callbacks for an order detail screen: loading the OrderInfo and the result of cancelling the
 * order.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.OrderInfo
import wind.thousand.com.common.mvp.BaseView

interface OrderDetailView : BaseView
{
    fun getOrderDetailSuccess(order: OrderInfo)
    fun getOrderDetailFailed(msg: String)
    fun cancelOrderSuccess(msg: String)
    fun cancelOrderFailed(msg: String)
}
