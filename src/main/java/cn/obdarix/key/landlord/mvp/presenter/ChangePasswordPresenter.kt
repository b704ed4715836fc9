/*
 * Checks the phone number, verification code and new password typed by the user, sends them
 * through ChangePasswordModel and reports each outcome to ChangePasswordView. If a check fails,
 * the method shows a toast and returns without calling the model. Otherwise it turns the view's
 * loading state on and relies on the callback's onComplete to turn it off. Only a Boolean result
 * of true counts as success. A null or false result goes to the same failure method as onFailed,
 * with a fixed message. The two methods do not depend on each other, and nothing here requires
 * sendCode to run before changePassword.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.ChangePasswordModel
import cn.obdarix.key.landlord.mvp.view.ChangePasswordView
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback
import wind.thousand.com.common.utils.Md5

/**
 * 找回密码逻辑层
 */
class ChangePasswordPresenter : BasePresenter<ChangePasswordView, ChangePasswordModel>() {
    /**
     * The phone check runs in two steps, blank first and then length. The length check counts
     * characters only, so an 11-character value containing letters passes.
     */
    fun sendCode(phone: CharSequence?) {
        if (StringUtils.isBlank(phone)) {
            mView.showToast2( "手机号不能为空")
            return
        }

        if (phone!!.length != 11) {
            mView.showToast2( "请输入正确的手机号")
            return
        }

        // Loading is switched off only in onComplete, so the view stays busy until the model calls
        // it.
        mView.setLoading( true)
        mModel.sendCode(phone.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(isSuccess: Boolean?) {
                // A null result is treated the same as false.
                if (isSuccess != null && isSuccess) {
                    mView?.sendCodeSuccess()
                } else {
                    mView?.sendCodeFailed("发送失败")
                }
            }

            override fun onFailed(msg: String) {
                mView?.sendCodeFailed(msg)
            }

            override fun onComplete() {
                mView.setLoading(false)
            }
        })
    }

    /**
     * 更改密码
     */
    fun changePassword(userId: Int?, phone: CharSequence?, code: CharSequence?, password: CharSequence?) {
        // A missing userId is reported with showError instead of a toast, and it is checked before
        // any typed input.
        if (userId == null) {
            mView.showError("无效的用户数据")
            return
        }

        if (StringUtils.isBlank(phone)) {
            mView.showToast2( "手机号不能为空")
            return
        }

        if (phone!!.length != 11) {
            mView.showToast2( "请输入正确的手机号")
            return
        }

        if (StringUtils.isBlank(code)) {
            mView.showToast2( "验证码不能为空")
            return
        }

        if (code!!.length != 6) {
            mView.showToast2( "请输入6位验证码")
            return
        }

        if (StringUtils.isBlank(password)) {
            mView.showToast2( "密码不能为空")
            return
        }

        if (password!!.length < 6) {
            mView.showToast2( "密码最少为6位")
            return
        }

        val params: MutableMap<String, Any> = hashMapOf()
        // The phone number is sent under the key "account".
        params["account"] = phone.toString()
        params["code"] = code.toString()
        // Only the result of Md5.md5Upper goes into the request map, never the typed password.
        params["newPassword"] = Md5.md5Upper(password.toString())
        params["userId"] = userId

        mView?.setLoading( true)
        mModel.changePwd(params, object : ModelCallback<Boolean> {
            override fun onSuccess(isSuccess: Boolean?) {
                if (isSuccess != null && isSuccess) {
                    mView?.changePasswordSuccess()
                } else {
                    mView?.changePasswordFailed("修改失败")
                }
            }

            override fun onFailed(msg: String) {
                mView?.changePasswordFailed(msg)
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }
}
