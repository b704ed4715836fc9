/*
 * SMS-code login screen, opened for result from the password login. Tapping send asks
 * LoginByCodePresenter to send a code to the typed phone, and sendCodeSuccess starts a countdown
 * on that button. Tapping OK passes phone, code and UserSession's registrationId to the presenter.
 * On loginSuccess the user is saved to UserSession and RESULT_OK is returned, and the caller then
 * opens the home screen. The countdown timer lives in the companion object and is detached from
 * its button in onDestroy.
 */
package cn.obdarix.key.landlord.ui

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.LoginByCodePresenter
import cn.obdarix.key.landlord.mvp.view.LoginByCodeView
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.SmsCountDownTimer
import cn.obdarix.key.landlord.util.StringUtils
import key.open.cn.session.UserSession

class LoginByCodeActivity : ToolbarActivity<LoginByCodePresenter>(), View.OnClickListener, LoginByCodeView {
    override fun getLayoutId(): Int {
        return R.layout.activity_login_by_code
    }

    override fun initView() {
        super.initView()

        setToolbarTitle("短信登录")
        findViewById<TextView>(R.id.tv_send_code_login_by_code)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_ok_login_by_code)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agreement_login_by_code)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.clear_input_login_by_code)?.setOnClickListener(this)

        // Built with COUNT_DOWN_DURATION and a 1000 ms tick, then given the send-code TextView as
        // its code button.
        countDownTimer = SmsCountDownTimer(AppConstants.APP_CONST.COUNT_DOWN_DURATION, 1000)
        countDownTimer?.let {
            it.setCodeButton(findViewById<TextView>(R.id.tv_send_code_login_by_code))
        }

        setAgreementText()
        findViewById<EditText>(R.id.et_phone_login_by_code).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Unlike the password screen, this watcher only toggles the clear icon; no
            // enabled-state check is made for the OK button.
            override fun afterTextChanged(s: Editable?) {
                val hasText = !StringUtils.isBlank(s)
                val clearInput = findViewById<ImageView>(R.id.clear_input_login_by_code)
                clearInput.visibility = if (hasText) View.VISIBLE else View.GONE

            }
        })

    }

    override fun initListener() {


    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_ok_login_by_code -> {
                val phoneEditText = findViewById<EditText>(R.id.et_phone_login_by_code)
                val codeEditText = findViewById<EditText>(R.id.et_code_login_by_code)
                presenter.login(phoneEditText.text,
                        codeEditText.text,
                        UserSession.instance.registrationId)

            }
            R.id.tv_send_code_login_by_code -> {
                val phoneEditText = findViewById<EditText>(R.id.et_phone_login_by_code)
                // The countdown does not start here; it waits for the presenter to report success
                // through sendCodeSuccess.
                presenter.sendCode(phoneEditText.text)
            }

            R.id.tv_agreement_login_by_code -> {
                openUserAgreement()
            }

            R.id.clear_input_login_by_code -> {
                findViewById<EditText>(R.id.et_phone_login_by_code).setText("")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer sits in the companion object and so outlives this instance. Dropping its
        // button and then the timer itself stops it from keeping a destroyed view reachable.
        countDownTimer?.setCodeButton(null)
        countDownTimer = null
    }

    private fun setAgreementText() {
        val ss = SpannableString(getText(R.string.ihaveagreemtn))
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.orangePrimary)),
                7, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_agreement_login_by_code)?.text = ss
    }

    companion object {
        /**
         * One slot shared by all instances of this activity, replaced on each initView.
         */
        private var countDownTimer: SmsCountDownTimer? = null
    }

    /*-------------LoginByCodeView----------------*/

    override fun sendCodeSuccess() {
        countDownTimer?.start()
    }

    /**
     * On failure the countdown is never started, so the send button stays as it was.
     */
    override fun sendCodeFailed(errMsg: String) {
        showToast(errMsg)
    }

    override fun loginSuccess(userInfo: UserInfo) {
        UserSession.instance.userInfo = userInfo
        showToast("登录成功")
        // Returns RESULT_OK with this activity's own launch intent; LoginActivity's onLoginResult
        // checks only the code.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun openUserAgreement() {
        val userIntent = Intent(activity, DefaultWebPageActivity::class.java)
        userIntent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, "《用户使用手册》")
        userIntent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_2,
                "file:///android_asset/agreement.html")
        activity.startActivity(userIntent)

    }

}
