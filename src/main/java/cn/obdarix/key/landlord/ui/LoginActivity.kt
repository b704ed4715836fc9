/*
 * Password login screen. The login button is enabled only when the phone field holds 11 characters
 * and the password at least 6. A tap passes both texts and the session's registrationId to the
 * LoginPresenter. Success arrives through onUserInfo, which stores the user in UserSession and
 * opens HomeActivity. SMS login is handed to LoginByCodeActivity; its RESULT_OK comes back through
 * onActivityResult and leads to the same home navigation. An EventBus event on the main thread
 * clears both fields, and an icon toggles whether the password is masked.
 */
package cn.obdarix.key.landlord.ui

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.ui.base.BaseLoadingActivity
import cn.obdarix.key.landlord.util.StringUtils
import key.open.cn.login.presenter.LoginPresenter
import key.open.cn.callback.UserInfoCallback
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wind.thousand.com.common.params.DefaultParams

class LoginActivity : BaseLoadingActivity<LoginPresenter>(), View.OnClickListener, UserInfoCallback {

    /**
     * Whether the password is currently shown in plain text. It starts false to match the masked
     * field, and each tap on show_pwd flips it before the views are updated.
     */
    private var passwordShown = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        findViewById<TextView>(R.id.btn_ok)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agreement)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sms)?.setOnClickListener(this)

        findViewById<ImageView>(R.id.show_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.clear_input).setOnClickListener(this)

        setAgreementText()

        findViewById<EditText>(R.id.et_password)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Send, Done or an Enter key-down counts as the end of input and hides the soft
                // keyboard. Returning false leaves the event unconsumed, so the editor's default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                    toggleSoftInput(v, false)
                }
                return false
            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the clear icon only while the phone field holds non-blank text, then re-checks
            // the login button, so its state follows every edit.
            override fun afterTextChanged(s: Editable?) {
                val hasText = !StringUtils.isBlank(s)
                val clearInput = findViewById<ImageView>(R.id.clear_input)
                clearInput.visibility = if (hasText) View.VISIBLE else View.GONE
                updateLoginButton()
            }
        })
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Password edits only affect the login button; the clear icon belongs to the phone
            // field.
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
            }
        })
    }


    override fun initListener() {


    }


    override fun onClick(v: View?) {
        when (v?.id) {


            R.id.btn_ok -> {
                val phoneEditText = findViewById<EditText>(R.id.et_phone)
                val pwdEditText = findViewById<EditText>(R.id.et_password)

                // Passes the raw Editable contents of both fields plus UserSession's
                // registrationId; the fields are read at tap time, not cached.
                presenter.login(phoneEditText?.text,
                        pwdEditText?.text,
                        UserSession.instance.registrationId)
            }
            R.id.tv_sms -> {
                navigateToLoginByCode()
            }
            R.id.tv_agreement -> {
                openUserAgreement()
            }
            R.id.show_pwd -> {
                togglePasswordVisibility(
                        findViewById<EditText>(R.id.et_password),
                        findViewById<ImageView>(R.id.show_pwd))
            }
            R.id.clear_input -> {
                // Clearing the phone text fires the phone watcher, which hides this icon and
                // disables the login button.
                findViewById<EditText>(R.id.et_phone).setText("")
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        when (requestCode) {
            // Only the SMS-login request is handled; any other request code passes straight to
            // super.
            AppConstants.INTENT_REQUEST.REQUEST_LOGIN_PROXY -> onLoginResult(resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /*-----------------------UserInfoCallback-----------------------*/

    override fun onUserInfo(userInfo: UserInfo) {
        // Stores the user in the session before the toast, and navigateToHome then finishes this
        // screen.
        UserSession.instance.userInfo = userInfo
        showToast("登录成功")
        navigateToHome()
    }

    override fun onMessage(errMsg: String) {
        showToast(errMsg)
    }

    private fun setAgreementText() {
        val ss = SpannableString(getText(R.string.ihaveagreemtn))
        // Colors the agreement string orange from index 7 to its end. setSpan throws if the
        // resource text is shorter than 7 characters.
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.orangePrimary)), 7, ss.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_agreement)?.text = ss
    }



    private fun navigateToHome() {
        startActivity(Intent(activity, HomeActivity::class.java))
        // Finishing removes the login screen, so Back from home does not return here.
        finish()
    }

    private fun navigateToLoginByCode() {
        // Started for result so that a successful SMS login, reported as RESULT_OK, can be turned
        // into home navigation by onLoginResult.
        startActivityForResult(Intent(activity, LoginByCodeActivity::class.java), AppConstants.INTENT_REQUEST.REQUEST_LOGIN_PROXY)
    }

    private fun onLoginResult(resultCode: Int, data: Intent?) {
        // Any other result code, such as a cancel via Back, leaves the user on this screen; the
        // returned data is never read.
        when (resultCode) {
            Activity.RESULT_OK -> navigateToHome()
        }
    }

    private fun openUserAgreement() {
        val userIntent = Intent(activity, DefaultWebPageActivity::class.java)
        // Passes the page title and the asset URL of the bundled agreement.html under the two
        // generic INTENT_DATA keys.
        userIntent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, "《用户使用手册》")
        userIntent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_2,
                "file:///android_asset/agreement.html")
        activity.startActivity(userIntent)

    }

    private fun togglePasswordVisibility(statePassword: EditText,
                                         buttonShowPassword: ImageView) {
        // The flag flips first, so the first tap switches to plain text with the showing icon.
        passwordShown = !passwordShown
        if (passwordShown) {
            buttonShowPassword.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.vector_drawable_ic_show_pwd_showing))
            statePassword.transformationMethod = HideReturnsTransformationMethod
                    .getInstance()
            // Puts the cursor back at the end of the text after the transformation change; null
            // text falls back to position 0.
            statePassword.setSelection(statePassword.text?.length ?: 0)
        } else {
            buttonShowPassword.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.vector_drawable_ic_show_pwd))
            statePassword.transformationMethod = PasswordTransformationMethod
                    .getInstance()
            statePassword.setSelection(statePassword.text?.length ?: 0)
        }
    }

    private fun updateLoginButton() {
        val phoneEt = findViewById<EditText>(R.id.et_phone)
        val passWordEt = findViewById<EditText>(R.id.et_password)



        // Example: phone "13800138000" (11 characters) with password "abc123" (6) enables the
        // button. A 10-digit phone or a 5-character password disables it and swaps in the pale
        // background.
        if ((phoneEt.text?.length ?: 0) == 11 &&
                passWordEt.text.length >= 6) {

            findViewById<TextView>(R.id.btn_ok).isEnabled = true
            findViewById<TextView>(R.id.btn_ok).background = ContextCompat.getDrawable(activity,
                    R.drawable.rect_orange_r2)

        } else {
            findViewById<TextView>(R.id.btn_ok).isEnabled = false
            findViewById<TextView>(R.id.btn_ok).background = ContextCompat.getDrawable(activity,
                    R.drawable.rect_pre_orange_r2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: DefaultParams) {
        // Setting empty text runs both TextWatchers, so the clear icon hides and the login button
        // is disabled as well.
        findViewById<EditText>(R.id.et_phone)?.setText("")
        findViewById<EditText>(R.id.et_password)?.setText("")

    }

    /**
     * Only delegates to the base loading behavior.
     */
    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
    }

}
