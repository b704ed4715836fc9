/*
 * Callbacks for room lock settings: loading the room and a list of day locks, then reporting with
 * a message the results of editing weekly and daily locks.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.DayLockPo
import cn.obdarix.key.landlord.po.RoomPo
import wind.thousand.com.common.mvp.BaseView

interface LockRoomDetailView : BaseView
{
    fun getRoomDetailSuccess(room: RoomPo)
    fun getRoomDetailFailed(msg: String)
    fun getDayLockSuccess(list: ArrayList<DayLockPo>)
    fun getDayLockFailed(msg: String)
    fun editWeekLockSuccess(msg: String)
    fun editWeekLockFailed(msg: String)
    fun editDayLockSuccess(msg: String)
    fun editDayLockFailed(msg: String)
}
