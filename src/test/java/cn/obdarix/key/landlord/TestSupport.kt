package cn.obdarix.key.landlord

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
            "cn.obdarix.key.landlord.orm.ORM" to "instance",
            "wind.thousand.com.common.network.ApiClient" to "instances",
            "key.open.cn.session.UserSession" to "cachedUserInfo",
            "key.open.cn.session.UserSession" to "cachedPermissionTree",
            "key.open.cn.session.UserSession" to "cachedRecentHomeStayId",
            "key.open.cn.session.UserSession" to "cachedRegistrationId",
            "key.open.cn.push.PushManager" to "receiver",
            // Robolectric never destroys the screens a test leaves: they stay subscribed on the
            // default bus, and the shared toast keeps the last text.
            "org.greenrobot.eventbus.EventBus" to "defaultInstance",
            "wind.thousand.com.common.utils.ToastUtils" to "toast")

    fun reset() {
        for ((cls, field) in statics) {
            val f = Class.forName(cls).getDeclaredField(field)
            f.isAccessible = true
            f.set(null, null)
        }
        val registered = Class.forName("key.open.cn.push.PushManager").getDeclaredField("registered")
        registered.isAccessible = true
        registered.setInt(null, 0)
    }

    /**
     * Each test: fresh stores, a backend stand-in of its own, the seeded user signed in unless
     * [signedIn] is false, and [homeStay] as the chosen home stay when given.
     */
    class Backend(private val signedIn: Boolean = true, private val homeStay: String? = null) : org.junit.rules.ExternalResource() {
        lateinit var server: LandlordServer

        override fun before() {
            reset()
            server = backend()
            if (signedIn) signIn()
            if (homeStay != null) UserSession.recentHomeStayId = homeStay
        }

        /** Work that other threads post to the main thread (answers, the loading dialog) lands before the test ends. */
        override fun after() {
            val end = System.currentTimeMillis() + 300
            idleUntil { System.currentTimeMillis() > end }
            server.stop()
        }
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

    /** The alert or option picker on screen (the loading dialog may show up after it). */
    fun shownAlert(): Dialog {
        var dialog: Dialog? = null
        idleUntil {
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && (it is AlertDialog || it is android.support.v7.app.AlertDialog) }
            dialog != null
        }
        return dialog!!
    }

    /** Taps the positive (or negative) button of the alert on screen. */
    fun answer(positive: Boolean = true) {
        val dialog = shownAlert()
        val which = if (positive) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE
        if (dialog is AlertDialog) dialog.getButton(which).performClick() else (dialog as android.support.v7.app.AlertDialog).getButton(which).performClick()
        idleUntil { !dialog.isShowing }
    }

    /** Turns the wheels of the option picker on screen to these indexes and confirms. */
    fun pick(vararg values: Int) {
        val wheels = ArrayList<NumberPicker>()
        fun collect(v: View) { if (v is NumberPicker) wheels.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(shownAlert().window!!.decorView)
        values.forEachIndexed { i, value -> wheels[i].value = value }
        answer()
    }

    /** The toast that the action leads to. */
    fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** A list row, laid out as the screen would, once the list holds [count] rows. */
    fun RecyclerView.row(position: Int, count: Int? = null): View {
        var holder: RecyclerView.ViewHolder? = null
        idleUntil {
            measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 320, measuredHeight)
            holder = findViewHolderForAdapterPosition(position); holder != null && (count == null || adapter!!.itemCount == count)
        }
        return holder!!.itemView
    }

    /** The texts of a view and its children. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** All rows of a list once it holds [count], each bound as the list would bind it. */
    fun RecyclerView.rows(count: Int): List<View> {
        idleUntil { adapter!!.itemCount == count }
        return (0 until count).map { p -> adapter!!.createViewHolder(this, adapter!!.getItemViewType(p)).also { adapter!!.bindViewHolder(it, p) }.itemView }
    }
}
