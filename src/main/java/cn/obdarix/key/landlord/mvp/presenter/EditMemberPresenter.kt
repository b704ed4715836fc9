/*
 * Validates staff data and forwards it to EditMemberModel, either to delete a member or to save a
 * member's details, and reports the outcome to EditMemberView. Both methods reject a null or -1
 * staff id with showError before any request is made. editMember checks its fields in a fixed
 * order, so only the first failure is shown: role, then the time range for roles other than ADMIN,
 * then name, then phone. It then maps the arguments onto the server's field names. Each request
 * turns loading on, clears it in onComplete, and counts only a result of true as success.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.model.EditMemberModel
import cn.obdarix.key.landlord.mvp.view.EditMemberView
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class EditMemberPresenter : BasePresenter<EditMemberView, EditMemberModel>() {
    /**
     * 删除员工
     */
    fun deleteMember(staffId: Int?) {
        if (staffId == null || staffId == -1) {
            mView.showError("无效的数据")
            return
        }

        mView?.setLoading( true)
        // The id is sent as a string, for example 42 becomes "42".
        mModel.deleteMember(staffId.toString(),object : ModelCallback<Boolean> {
            override fun onSuccess(isSuccess: Boolean?) {
                if (isSuccess != null && isSuccess) {
                    mView?.deleteMemberSuccess("删除成功")
                } else {
                    mView?.deleteMemberFailed("删除失败")
                }
            }

            override fun onFailed(msg: String?) {
                mView?.deleteMemberFailed(msg ?: "删除失败")
            }

            override fun onComplete() {
                mView?.setLoading( false)
            }
        })
    }

    fun editMember(
         staffId: Int?, referenceId: Int?, roleId: Int?, name: String?, phone: String?,
         startTime: String?, endTime: String?
    ) {
        if (staffId == null || staffId == -1) {
            mView?.showError("无效的数据")
            return
        }

        if (roleId == null || roleId == -1) {
            mView?.showToast2( "请选择角色")
            return
        }

        // Only roles other than ADMIN must have both a start time and an end time. For ADMIN, both
        // may be blank.
        if (roleId != LandlordEnums.StaffRole.ADMIN.code) {
            if (StringUtils.isBlank(startTime)) {
                mView?.showToast2( "请选择时间")
                return
            }

            if (StringUtils.isBlank(endTime)) {
                mView?.showToast2( "请选择时间")
                return
            }
        }
        if (StringUtils.isBlank(name)) {
            mView?.showToast2( "请输入姓名")
            return
        }
        if (StringUtils.isBlank(phone)) {
            mView?.showToast2( "请输入手机号")
            return
        }

        val params: MutableMap<String, Any> = hashMapOf()
        // The staffId argument is sent under "referenceId", while the referenceId argument goes to
        // "personnelManagementId". A null or -1 referenceId becomes 0, so -1 sends 0 and 12 sends
        // 12.
        params["referenceId"] = staffId
        params["personnelManagementId"] = if (referenceId == null || referenceId == -1) 0 else referenceId
        params["characterId"] = roleId
        params["customer"] = name!!
        params["phone"] = phone!!
        // The time keys are added only when their value is not blank. An ADMIN saved without times
        // therefore sends no time keys, while any other role always sends both because of the
        // earlier checks.
        if (!StringUtils.isBlank(startTime)) {
            params["startOpeningTime"] = startTime!!
        }
        if (!StringUtils.isBlank(endTime)) {
            params["endOpeningTime"] = endTime!!
        }

        mView?.setLoading( true)
        mModel.editMember(params, object : ModelCallback<Boolean> {
            override fun onSuccess(isSuccess: Boolean?) {
                if (isSuccess != null && isSuccess) {
                    mView?.editSuccess("编辑成功")
                } else {
                    mView?.editFailed("编辑失败")
                }
            }

            // A null message falls back to the same text used for a false result.
            override fun onFailed(msg: String?) {
                mView?.editFailed(msg ?: "编辑失败")
            }

            override fun onComplete() {
                mView?.setLoading( false)
            }
        })
    }
}
