/*
 * Drives room-type editing. It loads a room type's details and the bed options for a stay, checks
 * and saves a room type, deletes room types and beds, and adds a room under a type. Each method
 * first rejects missing ids or bad input with an early return. It then makes one model call, whose
 * callback routes the result to the matching success or failure method on the view. Every model
 * call except getBedList is preceded by setLoading(true) and is followed by setLoading(false) in
 * onComplete. Lookups and deletes pass ids as strings, and saves pass a map of parameters.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.EditRoomTypeModel
import cn.obdarix.key.landlord.mvp.view.EditRoomTypeView
import cn.obdarix.key.landlord.po.BedPo
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class EditRoomTypePresenter : BasePresenter<EditRoomTypeView, EditRoomTypeModel>() {

    fun getRoomTypeDetail(roomTypeId: Int?) {
        if (roomTypeId == null || roomTypeId == -1) {
            mView?.showError("无效信息")
            return
        }

        mView?.setLoading(true)
        mModel.getRoomTypeDetail(roomTypeId.toString(), object : ModelCallback<RoomTypePo> {
            override fun onSuccess(t: RoomTypePo?) {
                // A successful call that returns a null body is reported through the failure
                // method.
                if (t != null) {
                    mView?.getRoomTypeDetailSuccess(t)
                } else {
                    mView?.getRoomTypeDetailFailed("获取失败")
                }
            }

            override fun onFailed(message: String?) {
                mView?.getRoomTypeDetailFailed(message ?: "获取失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })

    }


    fun saveRoomType(
        homeStayId: Int?, roomTypeManagementId: Int?,
        bedId: Int?, canStayCount: String?, price: String?,
        roomDisplay: String?
    ) {
        // Checks run in the order stay, bed, guest count, price, name, and they stop at the first
        // one that fails.
        if (homeStayId == null) {
            mView?.showError("无效的数据")
            return
        }

        if (bedId == null) {
            mView?.showToast2("请选择床型")
            return
        }

        // The blank check runs first; "3" passes, "0", "-1" or text that is no Int is rejected.
        if (StringUtils.isBlank(canStayCount) || (canStayCount!!.toIntOrNull() ?: 0) <= 0) {
            mView?.showToast2("请填写可住人数")
            return
        }

        // Same pattern for price: "0.5" passes, "0" or "." is rejected.
        if (StringUtils.isBlank(price) || (price!!.toDoubleOrNull() ?: 0.0) <= 0) {
            mView?.showToast2("请填写正确的价格")
            return
        }

        if (StringUtils.isBlank(roomDisplay)) {
            mView?.showToast2("请填写房型名称")
            return
        }

        val params = HashMap<String, Any>()
        params["homeStayId"] = homeStayId
        // A null or -1 type id is sent as 0, so the map always includes this key.
        if (roomTypeManagementId == null || roomTypeManagementId == -1) {
            params["roomTypeManagementId"] = 0
        } else {
            params["roomTypeManagementId"] = roomTypeManagementId
        }
        params["bedId"] = bedId
        // The count and price are sent as the strings the user entered, not as the parsed numbers
        // used in the checks above.
        params["checkInCount"] = canStayCount
        params["price"] = price
        params["roomTypeDisplay"] = roomDisplay!!

        mView?.setLoading(true)
        mModel.saveRoomType(params, object : ModelCallback<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t != null && t) {
                    mView?.saveRoomTypeSuccess("保存成功")
                } else {
                    mView?.saveRoomTypeFailed("保存失败")
                }
            }

            override fun onFailed(message: String?) {
                mView?.saveRoomTypeFailed(message ?: "保存失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }

    fun deleteRoomType(roomTypeManagementId: Int?) {
        // Only null is rejected here. Any other value, -1 included, is passed to the model in its
        // string form.
        if (roomTypeManagementId == null) {
            mView?.showError("无效的房间信息")
            return
        }

        mView?.setLoading(true)
        mModel.deleteRoomType(roomTypeManagementId.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t != null && t) {
                    mView?.deleteRoomTypeSuccess()
                } else {
                    mView?.deleteRoomTypeFailed("删除失败")
                }
            }

            override fun onFailed(message: String?) {
                // A null failure message falls back to a different text than the one used when the
                // result is false.
                mView?.deleteRoomTypeFailed(message ?: "连接失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }


    fun getBedList(homeStayId: Int?) {
        if (homeStayId == null) {
            mView?.showError("无效的信息")
            return
        }

        // No loading indicator is set for this call, so onComplete has nothing to undo.
        mModel.getBedList(homeStayId.toString(), object : ListCallback<BedPo> {
            override fun onSuccess(list: ArrayList<BedPo>?) {
                // A null list is passed on as an empty list, so the view always receives a
                // non-null list.
                mView?.getBedListSuccess(list ?: ArrayList())
            }

            override fun onFailed(message: String?) {
                mView?.getBedListFailed(message ?: "获取失败")
            }

            override fun onComplete() {

            }
        })
    }

    fun deleteBed(roomBedId: Int?) {
        if (roomBedId == null || roomBedId == -1) {
            mView?.showError("无效的信息")
            return
        }

        mView?.setLoading(true)
        mModel.deleteBed(roomBedId.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t != null && t) {
                    mView?.deleteBedSuccess("删除成功")
                } else {
                    mView?.deleteBedFailed("删除失败")
                }
            }

            override fun onFailed(message: String?) {
                mView?.deleteBedFailed(message ?: "删除失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }

    fun addRoom(homeStayId: Int?, roomNo: String?, roomTypeId: Int?) {
        val params = HashMap<String, Any>()
        // Ids are rejected when null or -1. The name check comes between the stay check and the
        // type check, and the first failure ends the method.
        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效信息")
            return
        }

        if (StringUtils.isBlank(roomNo)) {
            mView?.showToast2("房间名不能为空")
            return
        }

        if (roomTypeId == null || roomTypeId == -1) {
            mView?.showError("无效信息")
            return
        }

        // a new room is saved through editRoom with roomId 0
        params["homeStayId"] = homeStayId
        params["roomId"] = 0
        params["roomNo"] = roomNo!!
        params["roomTypeManagementId"] = roomTypeId
        // The floor is fixed at 1 because this method takes no floor argument.
        // EditRoomNamePresenter.editRoom sends a floor value that the caller chooses.
        params["floor"] = 1

        mView?.setLoading(true)
        // This uses the same model call as EditRoomNamePresenter.editRoom, but the results go to
        // the view's add methods.
        mModel.editRoom(params, object : ModelCallback<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t != null && t) {
                    mView?.addRoomSuccess("添加成功")
                } else {
                    mView?.addRoomFailed("添加失败")
                }
            }

            override fun onFailed(message: String?) {
                // The model's message is not passed on, and the view always gets the fixed failure
                // text here.
                mView?.addRoomFailed("添加失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }

}
