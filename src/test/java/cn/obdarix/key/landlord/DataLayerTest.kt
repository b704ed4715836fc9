/*
 * Exercises the data layer without screens, against the stub backend with nobody signed in. The
 * login model is reached through its callback, and the local ORM store through blocking reads of
 * its Observables. Result turns each asynchronous callback into fields that TestSupport.idleUntil
 * polls, and ORM.await blocks on the first emission, so each assertion runs after the work it
 * checks has finished.
 */
package cn.obdarix.key.landlord

import cn.obdarix.key.landlord.orm.ORM
import cn.obdarix.key.landlord.orm.entity.MsgInfo
import cn.obdarix.key.landlord.orm.entity.SearchTag
import cn.obdarix.key.landlord.po.UserInfo
import key.open.cn.login.model.LoginModel
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.thousand.com.common.mvp.ModelCallback
import wind.thousand.com.common.params.DefaultParams
import wind.thousand.com.common.utils.Md5

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val backend = TestSupport.Backend(signedIn = false)


    /**
     * Success and failure both raise done, so one wait covers either outcome; onComplete changes
     * nothing.
     */
    private class Result<T> : ModelCallback<T> {
        var data: T? = null
        var error: String? = null
        var done = false
        override fun onFailed(error: String?) { this.error = error; done = true }
        override fun onSuccess(data: T) { this.data = data; done = true }
        override fun onComplete() {}
    }

    private fun login(password: String): Result<UserInfo> {
        val result = Result<UserInfo>()
        // The password is sent as Md5.md5Upper of the plain text. The account is fixed, so only
        // the password differs between calls.
        LoginModel().requestLoginWithMap(mapOf("account" to "13800000001", "password" to Md5.md5Upper(password), "appType" to 2), result)
        TestSupport.idleUntil { result.done }
        return result
    }

    @Test
    fun theApiLayerLogsInRefusesAWrongPasswordAndReportsAStaleUser() {
        val ok = login("landlord123")
        assertEquals("13800000001", ok.data!!.userAccount)
        assertNotNull(ok.data!!.token)

        // A wrong password comes back through onFailed with the backend's message, and data stays
        // null.
        assertEquals("账号或密码错误", login("wrong-password").error)

        // Collects each DefaultParams posted on the default EventBus while the stale-user call
        // runs, so the test can check that exactly one is posted.
        val posted = ArrayList<DefaultParams>()
        val subscriber = object {
            @Subscribe
            fun onEvent(p: DefaultParams) { posted.add(p) }
        }
        EventBus.getDefault().register(subscriber)
        try {
            // The session holds a token the backend no longer accepts, so the phone login must
            // fail with the stale-user message.
            UserSession.userInfo = UserInfo().apply { userAccount = "13800000001"; userId = 1; token = "no-longer-valid" }
            val stale = Result<Any>()
            LoginModel().requestLoginWithPhone("13800000001", "reg", stale)
            TestSupport.idleUntil { stale.done && posted.isNotEmpty() }
            assertEquals("用户信息过时", stale.error)
            assertEquals(1, posted.size)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /**
     * blockingFirst waits for the Observable's first item, so each store call has completed before
     * the next line runs.
     */
    private fun <T> ORM.await(call: ORM.() -> io.reactivex.Observable<T>): T = call().blockingFirst()

    private fun message(id: String, body: String, phone: String, time: String) = MsgInfo().apply {
        this.id = id; title = "通知"; context = body; userPhone = phone; creationTime = time; source = "push"; isRead = false
    }

    @Test
    fun theLocalStoreCountsUnreadRefusesQuickDuplicatesAndKeepsTenTags() {
        val orm = ORM.getInstance(RuntimeEnvironment.getApplication())
        // The first message with this phone and body is stored, and insertMsg returns a positive
        // result.
        assertTrue(orm.await { insertMsg(message("1", "房间101已退房", "13800000001", "2026-12-17 10:00:00")) } > 0)
        // The same phone and body two seconds later is refused with -1. The same text five seconds
        // after the first is accepted, so only close repeats are dropped.
        assertEquals(-1L, orm.await { insertMsg(message("2", "房间101已退房", "13800000001", "2026-12-17 10:00:02")) })
        orm.await { insertMsg(message("3", "房间101已退房", "13800000001", "2026-12-17 10:00:05")) }
        orm.await { insertMsg(message("4", "系统维护", "-1", "2026-12-17 11:00:00")) }
        orm.await { insertMsg(message("5", "别人的消息", "13900000000", "2026-12-17 12:00:00")) }
        // Counts unread messages for this phone plus message 4, addressed to -1. Message 2 was
        // refused and message 5 belongs to another phone, so 1, 3 and 4 make 3.
        assertEquals(3, orm.await { getMsgListNum("13800000001") })
        // Newest creationTime first: 11:00 (message 4), then 10:00:05 (message 3), then 10:00:00
        // (message 1).
        assertEquals(listOf("4", "3", "1"), orm.await { getMsgList("13800000001") }.map { it.id })

        // Twelve distinct tags against a cap of ten, so only 关键字3 to 关键字12 can remain.
        for (i in 1..12) {
            orm.await { insertSearchTagWithMaximumCount(SearchTag().apply { id = "t$i"; content = "关键字$i" }) }
        }
        // Content already stored is refused with -1, even under a new id.
        assertEquals(-1L, orm.await { insertSearchTagWithMaximumCount(SearchTag().apply { id = "dup"; content = "关键字12" }) })
        val tags = orm.await { searchTags() }.map { it.content }
        assertEquals(10, tags.size)
        // Tags are listed oldest first, so after the cap the earliest survivor is tag 3.
        assertEquals("关键字3", tags.first())
    }
}
