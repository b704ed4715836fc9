/*
 * Checks where the splash screen leads, decided by the ALREADY_GUIDING preference and a saved
 * user: the guide first, then login, or home when a user is saved. It also checks that the guide
 * has three pages and that only the last shows the enter button, which sets the preference. No
 * server runs here; setUp only clears the app's static stores so each test starts as a first
 * launch.
 */
package cn.obdarix.key.landlord

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.view.ViewPager
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.ui.GuidingActivity
import cn.obdarix.key.landlord.ui.HomeActivity
import cn.obdarix.key.landlord.ui.LoginActivity
import cn.obdarix.key.landlord.ui.SplashActivity
import key.open.cn.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.thousand.com.common.utils.PrefsUtils

@RunWith(RobolectricTestRunner::class)
class StartUpTest {

    /**
     * Clears the static stores, so the preferences and the session start empty.
     */
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Class name of the first activity the splash starts, waiting until it appears; the lambda
     * stores it in next as it checks.
     */
    private fun startedFromSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: String? = null
        TestSupport.idleUntil { next = shadowOf(splash).nextStartedActivity?.component?.className; next != null }
        return next
    }

    @Test
    fun firstStartShowsTheGuide() {
        assertEquals(GuidingActivity::class.java.name, startedFromSplash())
    }

    @Test
    fun guidedWithNobodySavedGoesToLogin() {
        // Marks the guide as seen, so the splash skips it.
        PrefsUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), AppConstants.SP_TAGS.ALREADY_GUIDING, true)
        assertEquals(LoginActivity::class.java.name, startedFromSplash())
    }

    @Test
    fun guidedWithAUserSavedGoesHome() {
        PrefsUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), AppConstants.SP_TAGS.ALREADY_GUIDING, true)
        // A saved user in the session sends the splash to home.
        UserSession.userInfo = UserInfo().apply { userAccount = "13800000001"; userId = 1; token = "t" }
        assertEquals(HomeActivity::class.java.name, startedFromSplash())
    }

    @Test
    fun theGuideHasThreePagesAndItsLastOneEnters() {
        // a guide rebuilt by the system (a rotation) still shows its first page's image
        val guide = Robolectric.buildActivity(GuidingActivity::class.java).setup().recreate().get()
        val pager = guide.findViewById<ViewPager>(R.id.vp)!!
        // Waits until the first page's image is set.
        TestSupport.idleUntil { pager.getChildAt(0)?.findViewById<ImageView>(R.id.img)?.drawable != null }
        val enter = guide.findViewById<TextView>(R.id.btn_enter)!!
        assertEquals(3, pager.adapter!!.count)
        assertEquals(View.GONE, enter.visibility)
        // Page index 2 is the last of the three, the only one that shows the enter button.
        pager.currentItem = 2
        assertEquals(View.VISIBLE, enter.visibility)
        enter.performClick()
        assertTrue(guide.isFinishing)
        // Entering sets ALREADY_GUIDING, so the next start skips the guide.
        assertTrue(PrefsUtils.getBoolean(guide, AppConstants.SP_TAGS.ALREADY_GUIDING))
    }
}
