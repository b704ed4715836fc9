/*
 * Screen where the signed-in user changes the password with an SMS verification code. The
 * send-code and confirm clicks pass the raw phone, code and password field text to the presenter,
 * which answers through the ChangePasswordView callbacks. A successful send starts a countdown
 * timer tied to the send button. A successful change clears the session, opens the login screen
 * and posts DefaultParams(-1) on EventBus, while the eye icon switches the password field between
 * masked and plain text.
 */
package cn.obdarix.key.landlord.ui

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.ChangePasswordPresenter
import cn.obdarix.key.landlord.mvp.view.ChangePasswordView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.SmsCountDownTimer
import cn.obdarix.key.landlord.util.StringUtils
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.activity_change_password.*
import org.greenrobot.eventbus.EventBus
import wind.thousand.com.common.params.DefaultParams

class ChangePasswordActivity : ToolbarActivity<ChangePasswordPresenter>(), View.OnClickListener,
    ChangePasswordView {
  /**
   * Starts false, so the password field begins masked; only togglePasswordVisibility flips it.
   */
  private var showingPassword: Boolean = false

  companion object {
    /**
     * Kept in the companion object, so every instance of this screen shares one timer, and each
     * initView replaces it.
     */
    private var countDownTimer: SmsCountDownTimer? = null
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_change_password
  }

  override fun initView() {
    super.initView()
    setToolbarTitle("修改密码")
    btn_send_code.setOnClickListener(this)
    btn_ok.setOnClickListener(this)
    show_pwd.setOnClickListener(this)
    // Ticks every 1000 ms over the configured countdown duration, and the timer is given the send
    // button to work with.
    countDownTimer = SmsCountDownTimer(AppConstants.APP_CONST.COUNT_DOWN_DURATION, 1000)
    countDownTimer?.setCodeButton(btn_send_code)
  }

  override fun initListener() {
    // Pre-fills the phone field from the session account before any user input.
    fillPhoneNumber()
  }

  /**
   * 填充电话号码
   */
  private fun fillPhoneNumber() {
    var phone: String? = UserSession.userInfo?.userAccount
    // A null or blank account leaves the phone field as the layout defines it.
    if (!StringUtils.isBlank(phone)) {
      et_phone.setText(phone)
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.btn_send_code -> {
        // Passes the editable text as is, possibly null, without checking it here.
        presenter.sendCode(et_phone?.text)
      }

      R.id.btn_ok -> {
        // The id is null when the session holds no user info, and it is forwarded unchanged.
        var userId: Int? = UserSession.userInfo?.userId
        presenter.changePassword(userId, et_phone?.text, et_code?.text, et_password?.text)
      }

      R.id.show_pwd -> {
        togglePasswordVisibility(et_password, show_pwd)
      }
    }

  }

  override fun sendCodeSuccess() {
    // The countdown starts only after the presenter reports a sent code, so a failed request
    // leaves the timer idle.
    countDownTimer?.start()
  }

  override fun sendCodeFailed(errMsg: String) {
    showToast(errMsg)
  }

  override fun changePasswordSuccess() {
    showToast("修改密码成功")
    // The session is cleared before login opens, and -1 is the value the event carries to its
    // subscribers.
    UserSession.clearUserInfo()
    startActivity(Intent(activity, LoginActivity::class.java))
    EventBus.getDefault().post(DefaultParams(-1))
  }

  override fun changePasswordFailed(msg: String) {
    showToast(msg)
  }

  /**
   * 切换密码显示状态
   */
  private fun togglePasswordVisibility(et_password: EditText, showPwd: ImageView) {
    // Flips the flag first and then applies the new state: true shows plain text with the
    // "showing" icon, and false restores masking.
    showingPassword = !showingPassword
    if (showingPassword) {
      showPwd.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.vector_drawable_ic_show_pwd_showing))
      et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
      // Puts the cursor at the end of the text after the transformation change; null text gives
      // position 0.
      et_password.setSelection(et_password.text?.length ?: 0)
    } else {
      showPwd.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.vector_drawable_ic_show_pwd))
      et_password.transformationMethod = PasswordTransformationMethod.getInstance()
      et_password.setSelection(et_password.text?.length ?: 0)
    }
  }
}
