/*
 * Callbacks for code login: sending the code, and the UserInfo delivered on success.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.UserInfo
import wind.thousand.com.common.mvp.BaseView

interface LoginByCodeView : BaseView
{
    fun sendCodeSuccess()
    fun sendCodeFailed(msg: String)
    fun loginSuccess(userPo: UserInfo)
}
