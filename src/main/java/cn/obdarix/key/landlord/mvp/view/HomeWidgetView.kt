/*
 * Receives a date string, a room state that may be null, and a list of orders.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.RoomStatePo
import wind.thousand.com.common.mvp.BaseView

interface HomeWidgetView : BaseView
{
    fun getRoomStateSuccess(date: String, roomState: RoomStatePo?, orders: ArrayList<OrderInfo>)
}
