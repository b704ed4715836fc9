/*
 * Callbacks for a room-detail screen: loading the room-type list, and the results of deleting or
 * editing the room, with failures carrying a message.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.RoomTypePo
import wind.thousand.com.common.mvp.BaseView

interface EditRoomDetailView : BaseView
{
    fun getRoomTypeListSuccess(list: ArrayList<RoomTypePo>)
    fun getRoomTypeListFailed(msg: String)
    fun deleteRoomSuccess(msg: String)
    fun deleteRoomFailed(msg: String)
    fun editRoomSuccess(msg: String)
    fun editRoomFailed(msg: String)
}
