/*
 * Callbacks reporting, with a message, the outcome of editing or deleting a room.
 */
package cn.obdarix.key.landlord.mvp.view

import wind.thousand.com.common.mvp.BaseView

interface EditRoomNameView : BaseView
{
    fun editRoomSuccess(msg: String)
    fun editRoomFailed(msg: String)
    fun deleteRoomSuccess(msg: String)
    fun deleteRoomFailed(msg: String)
}
