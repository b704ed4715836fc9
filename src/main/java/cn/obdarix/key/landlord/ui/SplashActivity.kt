/*
 * Start-up screen that routes the user each time it resumes: to the guide until the guide flag is
 * set, otherwise to the home screen after a one-second delay when a user session exists, or
 * straight to login. The delay runs on a timer group keyed by this class name, which is disposed
 * when the activity is destroyed.
 */
package cn.obdarix.key.landlord.ui

import android.content.Intent
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.SplashPresenter
import cn.obdarix.key.landlord.mvp.view.SplashView
import cn.obdarix.key.landlord.ui.base.BaseLoadingActivity
import io.reactivex.functions.Consumer
import key.open.cn.session.UserSession
import wind.thousand.com.common.timer.TimerManager
import wind.thousand.com.common.utils.PrefsUtils

class SplashActivity : BaseLoadingActivity<SplashPresenter>(), View.OnClickListener, SplashView {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * 设置背景色
     */
    override fun getBackgroundColorRes(): Int {
        return R.color.splash_status
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun onResume() {
        super.onResume()
        val already = PrefsUtils.getBoolean(activity, AppConstants.SP_TAGS.ALREADY_GUIDING)
        if (!already) {
            val intent = Intent(activity, GuidingActivity::class.java)
            // The splash is not finished on this path, so coming back to it resumes it and runs
            // the check again.
            startActivity(intent)
        } else {
            val hasLogin = UserSession.instance.userInfo != null
            if (hasLogin) { //存在用户信息
                TimerManager.getInstance(SplashActivity::class.java.name)
                        .delayAction(1000, Consumer<Any> {
                            // The delayed action checks that the activity still exists and is
                            // resumed, so leaving the screen within the second stops the jump to
                            // home.
                            if (activity != null && resumed) {
                                navigateToHome()
                            }
                        })
            } else {
                navigateToLogin()
            }
        }
    }

    override fun onDestroy() {
        TimerManager.getInstance(SplashActivity::class.java.name).disposeAll()
        super.onDestroy()
    }

    /**
     * 跳转到主页
     */
    private fun navigateToHome() {
        startActivity(Intent(activity, HomeActivity::class.java))
        finish()
    }

    private fun navigateToLogin() {
        startActivity(Intent(activity, LoginActivity::class.java))
        finish()
    }
}
