/*
 * Validates a homestay id and a bed-type name, then sends them to EditBedModel and turns the
 * Boolean result into success or failure calls on EditBedView. As in the other presenters, loading
 * is switched on before the request and switched off in onComplete.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.EditBedModel
import cn.obdarix.key.landlord.mvp.view.EditBedView
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class EditBedPresenter : BasePresenter<EditBedView, EditBedModel>() {
    fun editBed(homeStayId: Int?, name: String?) {
        // -1 is rejected the same way as null.
        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效信息")
            return
        }

        if (StringUtils.isBlank(name)) {
            mView?.showToast2( "请输入床型名称")
            return
        }

        val params: MutableMap<String, Any> = hashMapOf()
        params["homeStayId"] = homeStayId
        params["bedDisplay"] = name!!
        // bedId is always sent as 0, and the view is told 新增成功 or 新增失败, so every call is reported
        // as an addition.
        params["bedId"] = 0

        mView?.setLoading( true)
        mModel.editBed(params, object : ModelCallback<Boolean> {
            override fun onSuccess(isSuccess: Boolean?) {
                if (isSuccess != null && isSuccess) {
                    mView?.editBedSuccess("新增成功")
                } else {
                    mView?.editBedFailed("新增失败")
                }
            }

            override fun onFailed(msg: String?) {
                // A null message falls back to the same text used for a false result.
                mView?.editBedFailed(msg ?: "新增失败")
            }

            override fun onComplete() {
                mView?.setLoading( false)
            }
        })
    }
}
