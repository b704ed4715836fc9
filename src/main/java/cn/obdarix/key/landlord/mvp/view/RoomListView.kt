/*
 * Paged room list with load and delete results, with failures carrying a message.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.RoomPo

interface RoomListView : ListOperationView
{
    fun getRoomListSuccess(list: ArrayList<RoomPo>)
    fun getRoomListFailed(msg: String)
    fun deleteRoomSuccess(msg: String)
    fun deleteRoomFailed(msg: String)
}
