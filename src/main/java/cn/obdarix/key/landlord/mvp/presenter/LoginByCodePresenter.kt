/*
 * Validates the phone number and SMS code from the login screen, then drives the send-code and
 * login requests. Both methods run the same phone checks in the same order. Each shows a toast and
 * returns at the first failure, so bad input starts neither a request nor the loading indicator.
 * Each request sets loading before calling the model and clears it in onComplete. login builds its
 * own request map and treats a returned user with a blank account as a failure.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.model.LoginByCodeModel
import cn.obdarix.key.landlord.mvp.view.LoginByCodeView
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class LoginByCodePresenter : BasePresenter<LoginByCodeView, LoginByCodeModel>() {
    /**
     * 发送验证码
     */
    fun sendCode(mobile: CharSequence?) {
        if (StringUtils.isBlank(mobile)) {
            mView.showToast2("手机号不能为空")
            return
        }
        // Only the length is checked, not the characters. An 11-character entry with a letter in
        // it still passes.
        if (mobile!!.length != 11) {
            mView.showToast2("请输入正确的手机号")
            return
        }
        mView.setLoading(true)
        mModel.sendCode(mobile.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // Only an explicit true counts as sent. null or false goes to sendCodeFailed.
                if (null != b && b) mView?.sendCodeSuccess() else mView?.sendCodeFailed("发送失败")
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
     * 登录
     */
    fun login(mobile: CharSequence?, messageCode: CharSequence?, registrationId: String?) {
        // These are the same phone checks as in sendCode, run against the mobile passed to login.
        if (StringUtils.isBlank(mobile)) {
            mView.showToast2("手机号不能为空")
            return
        }
        if (mobile!!.length != 11) {
            mView.showToast2("请输入正确的手机号")
            return
        }

        if (StringUtils.isBlank(messageCode)) {
            mView.showToast2("验证码不能为空")
            return
        }
        // The code must be exactly 6 characters, so "12345" and "1234567" are both rejected.
        if (messageCode!!.length != 6) {
            mView.showToast2("请输入6位验证码")
            return
        }
        val map = HashMap<String, Any>()
        map["account"] = mobile.toString()
        map["code"] = messageCode.toString()
        // The password is always sent as an empty string alongside the code.
        map["password"] = ""
        // appType is always the FUTURE_LANDLORD role code.
        map["appType"] = LandlordEnums.FutureRole.FUTURE_LANDLORD.code
        // When registrationId is blank, the key is left out of the map entirely rather than sent
        // empty.
        if (!StringUtils.isBlank(registrationId))
            map["registrationId"] = registrationId!!
        mView.setLoading(true)
        mModel.login(map, object : ModelCallback<UserInfo> {
            override fun onSuccess(info: UserInfo?) {
                // A missing user or a blank userAccount is reported by toast, so loginSuccess only
                // gets a user with an account.
                if (null == info || StringUtils.isBlank(info.userAccount))
                    mView?.showToast2("用户数据为空")
                else
                    mView?.loginSuccess(info)
            }

            override fun onFailed(msg: String) {
                mView?.showToast2(msg)
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }
}
