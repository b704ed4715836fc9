/*
 * Turns the lock-room screen's actions into model calls and routes each result back to the view.
 * Each method first rejects a null or -1 id by calling showError and returning, before any loading
 * starts. Otherwise it passes the model a callback: onSuccess picks the success or failure view
 * method, onFailed forwards the message or a default text, and onComplete clears the loading flag.
 * getDayLockList differs: it never sets loading, and its onComplete is empty. The presenter holds
 * no state beyond the view and model it gets from BasePresenter.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.LockRoomDetailModel
import cn.obdarix.key.landlord.mvp.view.LockRoomDetailView
import cn.obdarix.key.landlord.po.DayLockPo
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.po.WeekLockPo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class LockRoomDetailPresenter : BasePresenter<LockRoomDetailView, LockRoomDetailModel>() {
    /**
     * 获取房源详情
     * @param id 房源id
     */
    fun getRoomDetail(id: Int?) {
        // -1 is treated as "no id", the same as null. Both return before setLoading(true), so
        // nothing needs clearing afterward.
        if (id == null || id == -1) {
            mView?.showError("无效的信息")
            return
        }

        mView?.setLoading(true)
        // The model receives the id as its decimal string, so 42 is sent as "42".
        mModel.getRoomDetail(id.toString(), object : ModelCallback<RoomPo> {
            override fun onSuccess(po: RoomPo?) {
                // A null body counts as a failure, so getRoomDetailSuccess only ever gets a
                // non-null RoomPo.
                if (null != po) mView?.getRoomDetailSuccess(po) else mView?.getRoomDetailFailed("获取失败")
            }

            override fun onFailed(msg: String?) {
                mView?.getRoomDetailFailed(msg ?: "获取失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    /**
     * 编辑每周锁房
     */
    fun editWeekLock(list: ArrayList<WeekLockPo>) {
        mView?.setLoading(true)
        // The list is passed on unchanged. An empty list is not rejected here.
        mModel.editWeekLock(list, object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // Only an explicit true counts as success. Both null and false go to
                // editWeekLockFailed with the default text.
                if (null != b && b) mView?.editWeekLockSuccess("编辑成功") else mView?.editWeekLockFailed("编辑失败")
            }

            override fun onFailed(msg: String?) {
                mView?.editWeekLockFailed(msg ?: "编辑失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    /**
     * 获取指定月份的每天锁状态
     */
    fun getDayLockList(roomId: Int?, year: Int?, month: Int?) {
        // All three values must be non-null and not -1. The month's range is not checked here, so
        // 13 would be sent.
        if (null == roomId || roomId == -1 || null == year || year == -1 || null == month || month == -1) {
            mView?.showError("无效信息")
            return
        }
        // The map keys are the field names the model receives for the request.
        val map = HashMap<String, Any>()
        map["roomId"] = roomId
        map["year"] = year
        map["month"] = month
        mModel.getDayLockList(map, object : ListCallback<DayLockPo> {
            override fun onSuccess(t: ArrayList<DayLockPo>?) {
                // A null result becomes an empty list, so the view always gets a list.
                mView?.getDayLockSuccess(t ?: arrayListOf())
            }

            override fun onFailed(msg: String?) {
                mView?.getDayLockFailed(msg ?: "获取失败")
            }

            // Left empty because this request never sets loading, so there is nothing to clear.
            override fun onComplete() {
            }
        })
    }

    /**
     * 编辑每天的锁定状态
     * @param homestayId 民宿id
     * @param roomId 房源id
     * @param id 锁房id
     * @param isLock 是否锁定
     * @param time 指定时间
     */
    fun editDayLockList(homestayId: Int?, roomId: Int?, id: Int?, isLock: Boolean?, time: String?) {
        // The id parameter is not checked here, and isLock may be null. Both get defaults below.
        if (null == roomId || roomId == -1 || null == homestayId || homestayId == -1 || StringUtils.isBlank(time)) {
            mView?.showError("无效信息")
            return
        }
        val map = HashMap<String, Any>()
        map["homeStayId"] = homestayId
        map["roomId"] = roomId
        // A null or -1 id is sent as 0. For example, id=-1 gives roomDesignationLockId=0, while
        // id=7 is sent as 7.
        map["roomDesignationLockId"] = if (null == id || id == -1) 0 else id
        // A null isLock is sent as false, meaning not locked.
        map["isLocked"] = isLock ?: false
        // time is asserted non-null here, after the isBlank check above.
        map["designationTime"] = time!!
        mView?.setLoading(true)
        mModel.editDayLock(map, object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // As in editWeekLock, only an explicit true reaches editDayLockSuccess.
                if (null != b && b) mView?.editDayLockSuccess("编辑成功") else mView?.editDayLockFailed("编辑失败")
            }

            override fun onFailed(msg: String?) {
                mView?.editDayLockFailed(msg ?: "编辑失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }
}
