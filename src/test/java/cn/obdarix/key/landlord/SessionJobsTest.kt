/*
 * Covers signing in and out against a server where nobody starts signed in: password login, SMS
 * code login, the agreement page, password change, logging out and a stale token. Each form test
 * types into fields, taps and reads the toast its checks raise, then finishes with a valid attempt
 * and checks the session in UserSession and the activity started next. The SMS tests read the code
 * the server issued through backend.server, so they never need a real message.
 */
package cn.obdarix.key.landlord

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.ui.ChangePasswordActivity
import cn.obdarix.key.landlord.ui.DefaultWebPageActivity
import cn.obdarix.key.landlord.ui.HomeActivity
import cn.obdarix.key.landlord.ui.LoginActivity
import cn.obdarix.key.landlord.ui.LoginByCodeActivity
import cn.obdarix.key.landlord.ui.SettingActivity
import android.webkit.WebView
import key.open.cn.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import cn.obdarix.key.landlord.TestSupport.toastAfter
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    /**
     * signedIn = false leaves the session empty until a test calls TestSupport.signIn itself.
     */
    @get:Rule
    val backend = TestSupport.Backend(signedIn = false)
    /**
     * A getter, since the rule creates the server only when each test starts.
     */
    private val server get() = backend.server


    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun Activity.click(id: Int) = findViewById<TextView>(id)!!.performClick()


    @Test
    fun passwordLoginChecksItsFieldsThenSavesTheUserAndOpensHome() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login checks run in order: empty phone, phone format, password length, then the
        // server's answer.
        assertEquals("手机号不能为空", toastAfter { login.click(R.id.btn_ok) })
        // Ten digits, one short of a valid number.
        login.type(R.id.et_phone, "1380000000")
        assertEquals("请输入正确的手机号", toastAfter { login.click(R.id.btn_ok) })
        login.type(R.id.et_phone, "13800000001")
        login.type(R.id.et_password, "12345")
        // Five characters leave the button disabled; performClick still calls the click listener,
        // so the length toast below appears anyway.
        assertTrue(!login.findViewById<TextView>(R.id.btn_ok)!!.isEnabled)
        assertEquals("密码至少6位", toastAfter { login.click(R.id.btn_ok) })
        login.type(R.id.et_password, "wrong-password")
        // A password of valid length that the server refuses.
        assertEquals("账号或密码错误", toastAfter { login.click(R.id.btn_ok) })

        login.type(R.id.et_password, "landlord123")
        assertTrue(login.findViewById<TextView>(R.id.btn_ok)!!.isEnabled)
        login.click(R.id.btn_ok)
        // peek leaves the intent in the queue so the next line can take it.
        TestSupport.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("13800000001", UserSession.userInfo!!.userAccount)
    }

    @Test
    fun smsLoginSendsACodeCountsDownAndRefusesAWrongCode() {
        val screen = Robolectric.buildActivity(LoginByCodeActivity::class.java).setup().get()
        screen.type(R.id.et_phone_login_by_code, "13800000001")
        screen.click(R.id.tv_send_code_login_by_code)
        // Waits for the server to issue a code and for the send button to switch to its countdown
        // text, which starts with "(".
        TestSupport.idleUntil { server.issuedCode("13800000001") != null && screen.findViewById<TextView>(R.id.tv_send_code_login_by_code)!!.text.startsWith("(") }
        screen.type(R.id.et_code_login_by_code, "12345")
        assertEquals("请输入6位验证码", toastAfter { screen.click(R.id.btn_ok_login_by_code) })
        val code = server.issuedCode("13800000001")!!
        // Always types a six-digit code that differs from the issued one.
        screen.type(R.id.et_code_login_by_code, if (code == "000000") "111111" else "000000")
        assertEquals("验证码错误", toastAfter { screen.click(R.id.btn_ok_login_by_code) })

        screen.click(R.id.tv_send_code_login_by_code)
        TestSupport.idleUntil { server.issuedCode("13800000001") != null }
        // Types whatever code the server holds for the number at this point.
        screen.type(R.id.et_code_login_by_code, server.issuedCode("13800000001")!!)
        screen.click(R.id.btn_ok_login_by_code)
        TestSupport.idleUntil { screen.isFinishing }
        // Code login ends with RESULT_OK for the screen that started it instead of opening home.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(1, UserSession.userInfo!!.userId)
    }

    @Test
    fun theAgreementLinkOpensTheBundledPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tv_agreement)
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(DefaultWebPageActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(DefaultWebPageActivity::class.java, intent).setup().get()
        assertEquals("file:///android_asset/agreement.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("《用户使用手册》", page.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())
    }

    @Test
    fun changingThePasswordClearsTheSessionAndReturnsToLogin() {
        // Changing the password needs a session; the screen fills the phone field from it.
        TestSupport.signIn()
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        assertEquals("13800000001", screen.findViewById<EditText>(R.id.et_phone)!!.text.toString())
        screen.click(R.id.btn_send_code)
        TestSupport.idleUntil { server.issuedCode("13800000001") != null }
        screen.type(R.id.et_code, server.issuedCode("13800000001")!!)
        screen.type(R.id.et_password, "newpass1")
        screen.click(R.id.btn_ok)
        TestSupport.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // A successful change clears the session and sends the user to login.
        assertNull(UserSession.userInfo)
        assertTrue(screen.isFinishing)
        // The new password works for a fresh sign-in through the login model.
        assertEquals("13800000001", TestSupport.signIn("newpass1").userAccount)
    }

    @Test
    fun loggingOutClearsTheUserAndShowsLogin() {
        TestSupport.signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.click(R.id.btn_log_out)
        // Logging out asks first in a support-library AlertDialog; its positive button confirms.
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { UserSession.userInfo == null }
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aStaleTokenLogsOutFromHome() {
        // A session holding a token that the server does not accept.
        UserSession.userInfo = UserInfo().apply { userAccount = "13800000001"; userId = 1; token = "expired" }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Home's first request is refused, which clears the session and opens login.
        TestSupport.idleUntil { shadowOf(home).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertNull(UserSession.userInfo)
        assertTrue(home.isFinishing)
    }
}
