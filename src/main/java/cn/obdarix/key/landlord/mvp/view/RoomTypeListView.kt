/*
 * Paged room-type list driven by RoomTypeListPresenter. Refresh and load-more each get success and
 * failure callbacks, and deletion success carries no message.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.RoomTypePo

interface RoomTypeListView : ListOperationView
{
    fun refreshRoomTypeListSuccess(list: ArrayList<RoomTypePo>)
    fun refreshRoomTypeListFailed(msg: String)
    fun loadMoreRoomTypeListSuccess(list: ArrayList<RoomTypePo>)
    fun loadMoreRoomTypeListFailed(msg: String)
    fun deleteRoomTypeSuccess()
    fun deleteRoomTypeFailed(msg: String)
}
