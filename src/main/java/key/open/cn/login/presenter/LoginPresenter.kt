/*
 * Checks the login form, sends it through LoginModel and reports back to the UserInfoCallback
 * view. Each failed check shows a toast and returns before the loading state is touched, and once
 * the request starts, loading is turned off in onComplete.
 */
package key.open.cn.login.presenter

import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.util.DateUtils
import cn.obdarix.key.landlord.util.StringUtils
import key.open.cn.login.model.LoginModel
import key.open.cn.callback.UserInfoCallback
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback
import wind.thousand.com.common.utils.Md5
import java.util.HashMap

class LoginPresenter : BasePresenter<UserInfoCallback, LoginModel>() {

    fun login(phoneNumber: CharSequence?, password: CharSequence?, registrationId: String?) {
        if (StringUtils.isBlank(phoneNumber)) {
            mView.showToast2("手机号不能为空")
            return
        }
        // Characters are counted as typed, so a number with spaces or a country prefix fails this
        // check.
        if (phoneNumber!!.length != 11) {
            mView.showToast2("请输入正确的手机号")
            return
        }
        if (StringUtils.isBlank(password)) {
            mView.showToast2("密码不能为空")
            return
        }
        if (!DateUtils.isPasswordValid(password.toString())) {
            mView.showToast2("密码至少6位")
            return
        }
        // The password is known to be non-blank here, so only the result of Md5.md5Upper is sent,
        // never the raw text.
        val pwd = if (!StringUtils.isBlank(password)) Md5.md5Upper(password?.toString()) else ""
        mView.setLoading(true)
        val map = HashMap<String, Any>()
        map["account"] = phoneNumber.toString()
        map["password"] = pwd
        map["appType"] = LandlordEnums.FutureRole.FUTURE_LANDLORD.code
        // When the id is blank or null, the registrationId key is left out rather than sent empty.
        if (!StringUtils.isBlank(registrationId))
            map["registrationId"] = registrationId!!
        mModel.requestLoginWithMap(map, object : ModelCallback<UserInfo> {
            override fun onSuccess(info: UserInfo?) {
                handleUserInfo(info)
            }

            fun handleUserInfo(info: UserInfo?) {
                // A successful reply with no user or a blank userAccount is treated as an error
                // and never reaches onUserInfo.
                if (info == null || StringUtils.isBlank(info.userAccount)) {
                    mView?.showToast2("用户数据为空")
                    return
                }
                mView?.onUserInfo(info)
            }

            override fun onFailed(msg: String) {
                mView?.onMessage(msg)
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }
}
