/*
 * Settings screen with two actions wired in initView: logging out and changing the password.
 * Logout goes through a confirmation dialog; only its positive button clears the stored user
 * session, opens the login screen and posts an event on the default EventBus.
 */
package cn.obdarix.key.landlord.ui

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.SettingPresenter
import cn.obdarix.key.landlord.mvp.view.SettingView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.EventBus
import wind.thousand.com.common.params.DefaultParams

/**
 * 功能描述：设置
 */
class SettingActivity : ToolbarActivity<SettingPresenter>(), View.OnClickListener, SettingView {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("设置")
        findViewById<TextView>(R.id.btn_log_out).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ct_change_pwd).setOnClickListener(this)
    }

    override fun initListener() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_log_out -> logout()
            R.id.ct_change_pwd -> openChangePassword()
        }
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // Nothing is cleared until the user confirms, so backing out of the dialog keeps the
        // session intact.
        AlertDialog.Builder(activity)
                .setTitle("退出登录")
                .setMessage("是否确认退出登录")
                .setNegativeButton("点错了", DismissClickListener)
                .setPositiveButton("退出") { di, i ->
                    UserSession.instance.clearUserInfo()
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)
                    // This activity does not finish itself here; the -1 DefaultParams event is
                    // broadcast to whatever subscribers are registered on the default bus.
                    EventBus.getDefault().post(DefaultParams(-1))
                }
                .create()
                .show()

    }

    private fun openChangePassword() {
        val intent = Intent(activity, ChangePasswordActivity::class.java)
        startActivity(intent)
    }
}
