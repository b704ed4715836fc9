/*
 * Callbacks a change-password screen receives for sending a verification code and changing the
 * password.
 */
package cn.obdarix.key.landlord.mvp.view

import wind.thousand.com.common.mvp.BaseView

interface ChangePasswordView : BaseView
{
    fun sendCodeSuccess()
    fun sendCodeFailed(msg: String)
    fun changePasswordSuccess()
    fun changePasswordFailed(msg: String)
}
