package cn.obdarix.key.landlord

import android.os.Looper
import cn.obdarix.key.landlord.api.ApiConfig
import cn.obdarix.key.landlord.po.UserInfo
import key.open.cn.login.model.LoginModel
import key.open.cn.session.UserSession
import landlord.backend.LandlordServer
import wind.thousand.com.common.mvp.ModelCallback
import wind.thousand.com.common.utils.Md5
import org.robolectric.Shadows.shadowOf

/**
 * The app keeps its stores in static fields (preferences, session, local database, HTTP clients);
 * Robolectric makes a new application for each test, so each test starts them anew.
 */
object TestSupport {
    private val statics = listOf(
            "wind.thousand.com.common.utils.PrefsUtils" to "prefs",
            "cn.obdarix.key.landlord.orm.ORM" to "ins",
            "wind.thousand.com.common.network.ApiClient" to "instances",
            "key.open.cn.session.UserSession" to "cachedUserInfo",
            "key.open.cn.session.UserSession" to "cachedPermissionTree",
            "key.open.cn.session.UserSession" to "cachedRecentHomeStayId",
            "key.open.cn.session.UserSession" to "cachedRegistrationId",
            "key.open.cn.push.PushManager" to "receiver")

    fun reset() {
        for ((cls, field) in statics) {
            val f = Class.forName(cls).getDeclaredField(field)
            f.isAccessible = true
            f.set(null, null)
        }
        val registered = Class.forName("key.open.cn.push.PushManager").getDeclaredField("registered")
        registered.isAccessible = true
        registered.setBoolean(null, false)
    }

    /** A backend stand-in of its own for one test, on a free localhost port, that the app's API client reaches. */
    fun backend(): LandlordServer {
        val server = LandlordServer.start(0)
        System.setProperty(ApiConfig.HOST_PROPERTY, server.baseUrl())
        return server
    }

    /** Signs in through the app's login model and keeps the user in the session, as the login screen does. */
    fun signIn(password: String = "landlord123"): UserInfo {
        var user: UserInfo? = null
        LoginModel().requestLoginWithMap(mapOf("account" to "13800000001", "password" to Md5.md5Upper(password), "appType" to 2),
                object : ModelCallback<UserInfo> {
                    override fun onFailed(error: String?) {}
                    override fun onSuccess(data: UserInfo) { user = data }
                    override fun onComplete() {}
                })
        idleUntil { user != null }
        UserSession.userInfo = user
        return user!!
    }

    /** Runs the main looper until [done] holds: answers arrive from other threads. */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
