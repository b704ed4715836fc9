/*
 * Validates and saves room edits, loads the room types a room can be given, and deletes rooms.
 * Each of these uses one model call whose callbacks report to the view. Input checks return early
 * with a single view message, so nothing is sent once a field fails. addRoom and deleteRoom show
 * loading around their requests, while getRoomTypeList does not and leaves onComplete empty.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.EditRoomDetailModel
import cn.obdarix.key.landlord.mvp.view.EditRoomDetailView
import cn.obdarix.key.landlord.po.PageAblePo
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class EditRoomDetailPresenter : BasePresenter<EditRoomDetailView, EditRoomDetailModel>() {

    /**
     * Serves both adding and editing: a null or -1 roomId is sent as 0, and any other id is sent
     * as given. roomTypeManagementId is checked last, and a failure there shows a toast rather
     * than showError.
     */
    fun addRoom(
            homeStayId: Int?, roomId: Int?, roomNo: String?, roomTypeManagementId: Int?,
            floor: String?, standardCheckInDate: String?, standardCheckOutDate: String?) {

        val map = HashMap<String, Any>()

        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效信息")
            return
        }

        if (StringUtils.isBlank(roomNo)) {
            mView?.showToast2("房间名不能为空")
            return
        }

        if (StringUtils.isBlank(floor)) {
            mView?.showToast2("请输入楼层")
            return
        }
        // floor must parse to an integer of at least 1; text that is no such integer counts as 0.
        // It is parsed again when the map is filled.
        if ((floor!!.toIntOrNull() ?: 0) <= 0) {
            mView?.showToast2("楼层最小为1")
            return
        }
        if (StringUtils.isBlank(floor)) {
            mView?.showToast2("请输入楼层")
            return
        }

        if (StringUtils.isBlank(standardCheckInDate)) {
            mView?.showToast2("请输入入住时间")
            return
        }

        if (StringUtils.isBlank(standardCheckOutDate)) {
            mView?.showToast2("请输入退房时间")
            return
        }

        if (roomTypeManagementId == null || roomTypeManagementId == -1) {
            mView?.showToast2("请选择房型")
            return
        }

        map["homeStayId"] = homeStayId
        // For example, roomId -1 is sent as 0, and roomId 8 stays 8.
        map["roomId"] = if (roomId != null && roomId != -1) roomId else 0
        map["roomNo"] = roomNo!!
        // The earlier check already returned for text that does not parse to a positive integer,
        // so this conversion succeeds; for example, "3" becomes 3.
        map["floor"] = floor.toInt()
        map["standardCheckInDate"] = standardCheckInDate!!
        map["standardCheckOutDate"] = standardCheckOutDate!!
        map["roomTypeManagementId"] = roomTypeManagementId

        mView?.setLoading(true)
        mModel.editRoom(map, object : ModelCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // Only true from the model counts as success; null or false reports the default
                // failure text.
                if (data != null && data) mView?.editRoomSuccess("编辑成功")
                else mView?.editRoomFailed("编辑失败")
            }

            override fun onFailed(msg: String?) {
                mView?.editRoomFailed(msg ?: "编辑失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    /**
     * Only a null homeStayId is rejected. The request asks for page 1 with a page size of 9999 in
     * ascending order, so up to 9999 room types come back in a single page.
     */
    fun getRoomTypeList(homeStayId: Int?) {
        if (homeStayId == null) {
            mView?.showError("无效的民宿信息")
            return
        }
        val param = HashMap<String, Any>()
        param["homeStayId"] = homeStayId
        param["pageIndex"] = 1
        param["pageSize"] = 9999
        param["sort"] = "asc"
        mModel.getRoomTypeList(param, object : ModelCallback<PageAblePo<RoomTypePo>> {
            override fun onSuccess(data: PageAblePo<RoomTypePo>?) {
                // A missing page or a null items list is passed on as an empty list, so the view
                // always receives a non-null list.
                val roomTypeList = data?.items ?: ArrayList()
                mView?.getRoomTypeListSuccess(roomTypeList)
            }

            override fun onFailed(msg: String?) {
                mView?.getRoomTypeListFailed(msg ?: "连接失败")
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * The id is passed to the model as text, so 12 is sent as "12".
     */
    fun deleteRoom(roomId: Int?) {
        if (roomId == null || roomId == -1) {
            mView?.showError("无效的房间号")
            return
        }

        mView?.setLoading(true)
        mModel.deleteRoom(roomId.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                if (data != null && data) mView?.deleteRoomSuccess("删除成功")
                else mView?.deleteRoomFailed("删除失败")
            }

            override fun onFailed(msg: String?) {
                mView?.deleteRoomFailed(msg ?: "删除失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

}
