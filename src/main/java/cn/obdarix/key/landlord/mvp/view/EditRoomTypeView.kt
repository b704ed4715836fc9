/*
 * Callbacks for a room-type screen covering its detail, saving, the bed list, adding rooms,
 * deleting the room type and deleting beds. Each operation has a success and a failure callback,
 * and deleteRoomTypeSuccess alone takes no message.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.BedPo
import cn.obdarix.key.landlord.po.RoomTypePo
import wind.thousand.com.common.mvp.BaseView

interface EditRoomTypeView : BaseView
{
    fun getRoomTypeDetailSuccess(info: RoomTypePo)
    fun getRoomTypeDetailFailed(msg: String)
    fun saveRoomTypeSuccess(msg: String)
    fun saveRoomTypeFailed(msg: String)
    fun getBedListSuccess(list: ArrayList<BedPo>)
    fun getBedListFailed(msg: String)
    fun addRoomSuccess(msg: String)
    fun addRoomFailed(msg: String)
    fun deleteRoomTypeSuccess()
    fun deleteRoomTypeFailed(msg: String)
    fun deleteBedSuccess(msg: String)
    fun deleteBedFailed(msg: String)
}
