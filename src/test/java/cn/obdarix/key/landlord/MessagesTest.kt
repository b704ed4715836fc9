/*
 * Covers push messages end to end under Robolectric. HomeActivity registers its push id with the
 * stub backend, and broadcasts stand in for an incoming JPush message or a notification tap. The
 * tests then check the stored message, the badge and the system notification these produce, and
 * the message centre's list, read marks and deletion. push() sends a message-received broadcast
 * whose extra JSON carries a source and a businessId. notificationTarget() reads the activity
 * behind notification 1. Each wait goes through TestSupport.idleUntil, because storage, network
 * and UI updates finish asynchronously.
 */
package cn.obdarix.key.landlord

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import cn.obdarix.key.landlord.TestSupport.answer
import cn.obdarix.key.landlord.TestSupport.rows
import cn.obdarix.key.landlord.orm.ORM
import cn.obdarix.key.landlord.orm.entity.MsgInfo
import cn.obdarix.key.landlord.push.NotificationHelper
import cn.obdarix.key.landlord.ui.HomeActivity
import cn.obdarix.key.landlord.ui.LoginActivity
import cn.obdarix.key.landlord.ui.MsgManagementActivity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.api.ServiceProvider
import key.open.cn.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @get:Rule
    val backend = TestSupport.Backend()
    private val server get() = backend.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val orm get() = ORM.getInstance(app)

    @Before
    fun setUp() {
        // ServiceProvider gets the application context before any activity or broadcast in these
        // tests reaches the API.
        ServiceProvider.setContext(app)
    }

    private fun push(title: String, message: String, businessId: String) = app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
            .putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.MESSAGE", message)
            .putExtra("cn.jpush.android.EXTRA", "{\"data\":{\"source\":\"order\",\"businessId\":\"$businessId\"}}"))

    private fun notificationTarget(): String? {
        // Reads notification id 1 and the component its content intent would start; the result is
        // null when that intent names no component.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1)
        return shadowOf(notification.contentIntent).savedIntent.component?.className
    }

    @Test
    fun homeRegistersForPushAndAMessageIsStoredBadgedAndNotified() {
        val first = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = first.get()
        // Home sends JPush's registration id to the backend for phone 13800000001 and also keeps
        // it in UserSession.
        TestSupport.idleUntil { server.registrationId("13800000001") == JPushInterface.getRegistrationID(app) }
        assertEquals(JPushInterface.getRegistrationID(app), UserSession.registrationId)

        push("新订单", "101 房有新预订", "B1")
        TestSupport.idleUntil { home.findViewById<View>(R.id.indicat_msg)!!.visibility == View.VISIBLE }
        val stored = orm.getMsgList("13800000001").blockingFirst()
        assertEquals(listOf("B1" to "101 房有新预订"), stored.map { it.id to it.context })
        assertEquals("order", stored[0].source)
        // The notification leads to the message centre.
        assertEquals(MsgManagementActivity::class.java.name, notificationTarget())

        // The same title and body right after, under a new businessId, is not stored a second
        // time, so the count stays at 1.
        push("新订单", "101 房有新预订", "B2")
        TestSupport.idleUntil { true }
        assertEquals(1, orm.getMsgListNum("13800000001").blockingFirst())

        // A notification-opened broadcast starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra("cn.jpush.android.NOTIFICATION_ID", 7))
        TestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // the Home the tap opens comes up before the old one is destroyed; pushes still arrive
        val again = Robolectric.buildActivity(HomeActivity::class.java, opened).setup().get()
        // 200 ms of idling lets the new Home finish starting up before the old one is destroyed.
        val end = System.currentTimeMillis() + 200
        TestSupport.idleUntil { System.currentTimeMillis() > end }
        // Destroying the first Home must not stop pushes for the second. B3 has a new body, so it
        // is stored and the count reaches 2.
        first.destroy()
        push("新订单", "102 房有新预订", "B3")
        TestSupport.idleUntil { orm.getMsgListNum("13800000001").blockingFirst() == 2 }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.indicat_msg)!!.visibility)
    }

    @Test
    fun theAppsOwnNotificationOpensLoginWhenNobodyIsSignedIn() {
        // With no session, the app's own notification points to login instead of the message
        // centre.
        UserSession.clearUserInfo()
        NotificationHelper(app).show("消息", "系统维护")
        assertEquals(LoginActivity::class.java.name, notificationTarget())
    }

    private fun message(id: String, phone: String, time: String) = MsgInfo().apply {
        this.id = id; title = "通知$id"; context = "内容$id"; userPhone = phone; creationTime = time
    }

    @Test
    fun theMessageCentreListsOwnAndPublicMessagesAndMarksOrDeletesThem() {
        // Two own messages, one public (phone -1) and one for another phone, so the screen must
        // list three.
        orm.insertMsg(message("a", "13800000001", "2026-12-01 08:00:00")).blockingFirst()
        orm.insertMsg(message("b", "-1", "2026-12-02 08:00:00")).blockingFirst()
        orm.insertMsg(message("c", "13800000001", "2026-12-03 08:00:00")).blockingFirst()
        orm.insertMsg(message("d", "13900000000", "2026-12-04 08:00:00")).blockingFirst()
        val screen = Robolectric.buildActivity(MsgManagementActivity::class.java).setup().get()
        val list = screen.findViewById<XRecyclerView>(R.id.xrv_list)!!
        val rows = list.rows(3)
        // Newest first: c, then public b, then a; d belongs to someone else.
        assertEquals(listOf("通知c", "通知b", "通知a"), rows.map { TestSupport.texts(it).first { t -> t.startsWith("通知") } })

        rows[0].performClick()
        // Tapping a row marks it read both on the server for user 1 and locally, so the unread
        // count drops from 3 to 2.
        TestSupport.idleUntil { server.isRead(1, "c") && orm.getMsgListNum("13800000001").blockingFirst() == 2 }

        // A long press and a confirmation delete public message b from the store, leaving c and a.
        rows[1].performLongClick()
        answer()
        TestSupport.idleUntil { orm.getMsgList("13800000001").blockingFirst().map { it.id } == listOf("c", "a") }

        screen.findViewById<View>(R.id.toolbar_right_menu)!!.performClick()
        // The toolbar's right menu marks the rest read. c is already read and b is gone, so only a
        // changes and the count reaches 0.
        TestSupport.idleUntil { server.isRead(1, "a") && orm.getMsgListNum("13800000001").blockingFirst() == 0 }
    }
}
