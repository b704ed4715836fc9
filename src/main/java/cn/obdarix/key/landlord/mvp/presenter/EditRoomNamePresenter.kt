/*
 * Validates the inputs for editing or deleting a room, passes the request to the model and reports
 * the outcome through the view's success and failure methods. A null or -1 id counts as missing in
 * both methods. Input that fails a check makes the method return at once, and the model is never
 * called. Accepted input turns the loading indicator on just before the model call, and the
 * callback's onComplete turns it off again.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.EditRoomNameModel
import cn.obdarix.key.landlord.mvp.view.EditRoomNameView
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class EditRoomNamePresenter : BasePresenter<EditRoomNameView, EditRoomNameModel>() {

    fun editRoom(homeStayId: Int?, roomId: Int?, roomNo: String?, roomFloor: Int?, roomTypeId: Int?) {
        val params = HashMap<String, Any>()
        // Checks run in the order room, stay, name, floor, so only the first missing field is
        // reported.
        if (roomId == null || roomId == -1) {
            mView?.showError("无效信息")
            return
        }

        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效信息")
            return
        }

        if (StringUtils.isBlank(roomNo)) {
            mView?.showToast2("房间名不能为空")
            return
        }

        if (roomFloor == null || roomFloor == -1) {
            mView?.showToast2("楼层不能为空")
            return
        }

        params["homeStayId"] = homeStayId
        params["roomId"] = roomId
        params["roomNo"] = roomNo!!
        params["floor"] = roomFloor
        // The room type is optional: when it is null or -1, the key is left out of the map instead
        // of being sent with a placeholder value.
        if (roomTypeId != null && roomTypeId != -1) {
            params["roomTypeManagementId"] = roomTypeId
        }

        // Loading starts only after every check has passed, so no early return leaves the
        // indicator on.
        mView?.setLoading(true)
        mModel.editRoom(params, object : ModelCallback<Boolean> {
            override fun onSuccess(t: Boolean?) {
                // A null result is handled the same way as false and goes to the failure path.
                if (t != null && t) {
                    mView?.editRoomSuccess("添加成功")
                } else {
                    mView?.editRoomFailed("添加失败")
                }
            }

            override fun onFailed(message: String?) {
                // A null failure message is replaced by the fixed failure text.
                mView?.editRoomFailed(message ?: "添加失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }

    fun deleteRoom(roomId: Int?) {
        if (roomId == null || roomId == -1) {
            mView?.showError("无效的房间号")
            return
        }

        mView?.setLoading(true)
        // The id goes to the model as its decimal string, so 42 is sent as "42".
        mModel.deleteRoom(roomId.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t != null && t) {
                    mView?.deleteRoomSuccess("删除成功")
                } else {
                    mView?.deleteRoomFailed("删除失败")
                }
            }

            override fun onFailed(message: String?) {
                mView?.deleteRoomFailed(message ?: "删除失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }

}
