package cn.obdarix.key.landlord

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.StatusCode
import cn.obdarix.key.landlord.orm.ORM
import cn.obdarix.key.landlord.orm.entity.MsgInfo
import cn.obdarix.key.landlord.ui.EditOrderDetailActivity
import cn.obdarix.key.landlord.ui.HomeActivity
import cn.obdarix.key.landlord.ui.MemberManagementActivity
import cn.obdarix.key.landlord.ui.OrderDetailActivity
import com.dorbera.celltable.CellTable
import key.open.cn.session.UserSession
import landlord.backend.LandlordServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var server: LandlordServer

    @Before
    fun setUp() {
        TestSupport.reset()
        server = TestSupport.backend()
        TestSupport.signIn()
    }

    @After
    fun tearDown() = server.stop()

    private fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        TestSupport.idleUntil { UserSession.permissionTree != null && home.findViewById<TextView>(R.id.main_tool_title_home)!!.text.isNotEmpty() }
        return home
    }

    private fun chartLoads(home: HomeActivity, query: String) = TestSupport.idleUntil {
        shadowOf(home.findViewById<WebView>(R.id.web_view)).lastLoadedUrl == server.baseUrl() + "web/#/homeStayMobileChart?" + query
    }

    @Test
    fun homeShowsTheFirstStayItsChartsAndTheUnreadBadge() {
        val home = home()
        assertEquals("西湖小院", home.findViewById<TextView>(R.id.main_tool_title_home)!!.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.main_tool_title_arrow)!!.visibility)
        chartLoads(home, "tab1=1&tab2=1&tab3=1&homeStayId=101")

        val badge = home.findViewById<View>(R.id.indicat_msg)!!
        assertEquals(View.GONE, badge.visibility)
        ORM.getInstance(home).insertMsg(MsgInfo().apply {
            id = "m1"; title = "新订单"; context = "101 有新预订"; userPhone = "13800000001"; creationTime = "2026-12-17 09:00:00"; isRead = false
        }).blockingFirst()
        EventBus.getDefault().post(StatusCode(-1))
        TestSupport.idleUntil { badge.visibility == View.VISIBLE }
    }

    @Test
    fun switchingTheStayLoadsItsPermissionsWhichGateTheMemberTile() {
        val home = home()
        home.findViewById<View>(R.id.ct_member_manager)!!.performClick()
        assertEquals(MemberManagementActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        home.findViewById<View>(R.id.title_home)!!.performClick()
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rv_list)
        TestSupport.idleUntil { list.childCount == 2 }
        list.getChildAt(1).performClick()
        TestSupport.idleUntil { UserSession.permissionTree == arrayListOf("checkInStatistics") }
        assertEquals("山间民宿", home.findViewById<TextView>(R.id.main_tool_title_home)!!.text.toString())
        assertEquals("102", UserSession.recentHomeStayId)
        chartLoads(home, "tab1=0&tab2=1&tab3=0&homeStayId=102")

        ShadowToast.reset()
        home.findViewById<View>(R.id.ct_member_manager)!!.performClick()
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGridShowsAStayOpensItsOrderAndStartsACheckInOnAFreeDay() {
        val home = home()
        home.findViewById<View>(R.id.tab_main)!!.performClick()
        val grid = home.findViewById<CellTable>(R.id.table_view)!!.findViewById<RecyclerView>(R.id.rv_list)
        TestSupport.idleUntil { grid.adapter!!.itemCount == 3 * 31 }
        // rows: 101, 102 (湖景大床房), 201 (庭院双床房); column 15 is today. A stay is labelled on its first day.
        fun cell(row: Int, column: Int): View {
            var holder: RecyclerView.ViewHolder? = null
            TestSupport.idleUntil {
                grid.stopScroll()
                grid.scrollToPosition(column * 3 + row)
                grid.layout(grid.left, grid.top, grid.right, grid.bottom)
                holder = grid.findViewHolderForAdapterPosition(column * 3 + row); holder != null
            }
            return holder!!.itemView
        }
        assertEquals("住", cell(0, 14).findViewById<TextView>(R.id.indicat_left_bottom)!!.text.toString())

        cell(0, 15).performClick()
        assertEquals(OrderDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        cell(1, 15).performClick()
        TestSupport.idleUntil { home.findViewById<View>(R.id.btn_checkin)!!.visibility == View.VISIBLE }
        home.findViewById<View>(R.id.btn_checkin)!!.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(EditOrderDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(AppConstants.MakeOrderState.CHECK_IN, intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, -1))
        assertTrue(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1)!!.contains("\"roomId\":1002"))
    }
}
