/*
 * Drives HomeActivity under Robolectric against the stub backend. It covers the stay title and
 * chart page, the unread badge, switching stays and the permissions that follow, the room grid and
 * its order actions, and the toolbar and calendar. home() and grid() return only after their data
 * has arrived, and cell() scrolls the grid until the wanted cell has a view. This way every test
 * reads views only after the asynchronous loads they depend on. Stay names, room ids and order
 * positions are those the stub backend serves.
 */
package cn.obdarix.key.landlord

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.StatusCode
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.orm.ORM
import cn.obdarix.key.landlord.orm.entity.MsgInfo
import cn.obdarix.key.landlord.ui.EditOrderDetailActivity
import cn.obdarix.key.landlord.ui.HomeActivity
import cn.obdarix.key.landlord.ui.MemberManagementActivity
import cn.obdarix.key.landlord.ui.OrderDetailActivity
import com.dorbera.celltable.CellTable
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import cn.obdarix.key.landlord.ui.MsgManagementActivity
import cn.obdarix.key.landlord.ui.SettingActivity
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import cn.obdarix.key.landlord.TestSupport.row

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val backend = TestSupport.Backend()
    /**
     * A getter, so each use reads the server of the rule running the current test.
     */
    private val server get() = backend.server


    private fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The permission list and the toolbar title both arrive asynchronously. Taps on gated
        // tiles need the first, and title checks need the second.
        TestSupport.idleUntil { UserSession.permissionTree != null && home.findViewById<TextView>(R.id.main_tool_title_home)!!.text.isNotEmpty() }
        return home
    }

    /**
     * Compares the WebView's last loaded URL with the chart page under the server's base URL, so
     * the query string alone shows which tabs and which stay were requested.
     */
    private fun chartLoads(home: HomeActivity, query: String) = TestSupport.idleUntil {
        shadowOf(home.findViewById<WebView>(R.id.web_view)).lastLoadedUrl == server.baseUrl() + "web/#/homeStayMobileChart?" + query
    }

    @Test
    fun homeShowsTheFirstStayItsChartsAndTheUnreadBadge() {
        val home = home()
        assertEquals("西湖小院", home.findViewById<TextView>(R.id.main_tool_title_home)!!.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.main_tool_title_arrow)!!.visibility)
        // For stay 101 all three chart tabs are requested as 1.
        chartLoads(home, "tab1=1&tab2=1&tab3=1&homeStayId=101")

        val badge = home.findViewById<View>(R.id.indicat_msg)!!
        // No unread message exists yet, so the badge starts hidden.
        assertEquals(View.GONE, badge.visibility)
        // Stores an unread message for the current phone directly, then posts StatusCode(-1) on
        // the EventBus; after that the badge must turn visible.
        ORM.getInstance(home).insertMsg(MsgInfo().apply {
            id = "m1"; title = "新订单"; context = "101 有新预订"; userPhone = "13800000001"; creationTime = "2026-12-17 09:00:00"; isRead = false
        }).blockingFirst()
        EventBus.getDefault().post(StatusCode(-1))
        TestSupport.idleUntil { badge.visibility == View.VISIBLE }
    }

    @Test
    fun switchingTheStayLoadsItsPermissionsWhichGateTheMemberTile() {
        val home = home()
        // With stay 101's permissions, the member tile opens the member screen.
        home.findViewById<View>(R.id.ct_member_manager)!!.performClick()
        assertEquals(MemberManagementActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        home.findViewById<View>(R.id.title_home)!!.performClick()
        // The stay picker is the newest popup window, and its list fills asynchronously with two
        // stays.
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rv_list)
        TestSupport.idleUntil { list.childCount == 2 }
        // Choosing the second stay, 102, leaves only checkInStatistics in the permission tree and
        // makes 102 the recent stay.
        list.getChildAt(1).performClick()
        TestSupport.idleUntil { UserSession.permissionTree == arrayListOf("checkInStatistics") }
        assertEquals("山间民宿", home.findViewById<TextView>(R.id.main_tool_title_home)!!.text.toString())
        assertEquals("102", UserSession.recentHomeStayId)
        // With that single permission, only tab2 of the chart is requested as 1.
        chartLoads(home, "tab1=0&tab2=1&tab3=0&homeStayId=102")

        // Cleared so that the next assertion reads the toast from this click and not an older one.
        ShadowToast.reset()
        home.findViewById<View>(R.id.ct_member_manager)!!.performClick()
        // Without the member permission the tile shows a toast instead of starting the member
        // screen.
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast())
    }

    private fun grid(home: HomeActivity): RecyclerView {
        // Switches to the room grid tab. The wait expects 3 rooms times 31 days of adapter items.
        home.findViewById<View>(R.id.tab_main)!!.performClick()
        val grid = home.findViewById<CellTable>(R.id.table_view)!!.findViewById<RecyclerView>(R.id.rv_list)
        TestSupport.idleUntil { grid.adapter!!.itemCount == 3 * 31 }
        return grid
    }

    /** The cell of a room row on a day column; rows: 101, 102 (湖景大床房), 201 (庭院双床房); column 15 is today. */
    private fun RecyclerView.cell(row: Int, column: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        // Items run column by column, three rooms to a column, so row 1 on column 15 is position
        // 15 * 3 + 1 = 46.
        val position = column * 3 + row
        TestSupport.idleUntil {
            // Stopping any fling and laying the list out again lets the lookup below see where the
            // last scroll left it.
            stopScroll()
            layout(left, top, right, bottom)
            holder = findViewHolderForAdapterPosition(position)
            // scrolled as a finger does, so that the table keeps its header in step
            if (holder == null) scrollBy(if (position < getChildAdapterPosition(getChildAt(0))) -width / 2 else width / 2, 0)
            // The wait ends only when the position has a bound holder. Each miss scrolls half the
            // grid width toward the target: left if it lies before the first visible child,
            // otherwise right.
            holder != null
        }
        return holder!!.itemView
    }

    @Test
    fun theGridShowsAStayOpensItsOrderAndStartsACheckInOnAFreeDay() {
        val home = home()
        val grid = grid(home)
        // a stay is labelled on its first day
        assertEquals("住", grid.cell(0, 14).findViewById<TextView>(R.id.indicat_left_bottom)!!.text.toString())

        // Today's cell of room 101 belongs to that stay, so tapping it opens the order detail.
        grid.cell(0, 15).performClick()
        assertEquals(OrderDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Room 102 is free today; tapping its cell selects the day, and the check-in button then
        // appears.
        grid.cell(1, 15).performClick()
        TestSupport.idleUntil { home.findViewById<View>(R.id.btn_checkin)!!.visibility == View.VISIBLE }
        home.findViewById<View>(R.id.btn_checkin)!!.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(EditOrderDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(AppConstants.MakeOrderState.CHECK_IN, intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, -1))
        // The room goes to the editor as JSON in the first extra, and row 1 carries roomId 1002.
        assertTrue(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1)!!.contains("\"roomId\":1002"))
    }

    @Test
    fun anHourlyOrderFollowsTodaysCheckOutAndABackfillMustEndBeforeToday() {
        val home = home()
        val grid = grid(home)
        // Today's cell of room 201 offers an hourly order.
        grid.cell(2, 15).findViewById<View>(R.id.tv_cell_item_hourly_order)!!.performClick()
        val hourly = shadowOf(home).nextStartedActivity
        assertEquals(LandlordEnums.RoomType.HOURLY_ROOM.code, hourly.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS_2, -1))
        // The hourly room type goes in the second status extra, and the order JSON has an empty
        // orderId.
        assertTrue(hourly.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1)!!.contains("\"orderId\":\"\""))
        // the guest of room 201 has checked out, so the room is free for an hourly stay today
        val editor = Robolectric.buildActivity(EditOrderDetailActivity::class.java, hourly).setup().get()
        // Waits for the editor's price to load before the guest is filled in.
        TestSupport.idleUntil { editor.findViewById<TextView>(R.id.tv_order_detail_price)!!.text.toString() == "¥260.0" }
        val guest = editor.findViewById<RecyclerView>(R.id.rv_rent_persons)!!.row(0)
        guest.findViewById<EditText>(R.id.et_rent_name)!!.setText("吴十")
        guest.findViewById<EditText>(R.id.et_phone_no)!!.setText("13500000010")
        assertEquals("操作成功", TestSupport.toastAfter { editor.findViewById<View>(R.id.btn_check_in_ok)!!.performClick() })
        // After the save, today's cell of room 201 shows the new guest and no longer shows the
        // hourly entry.
        TestSupport.idleUntil { grid.cell(2, 15).findViewById<TextView>(R.id.tv_cell_item_name)?.text?.toString() == "吴十" }
        assertEquals(View.GONE, grid.cell(2, 15).findViewById<View>(R.id.tv_cell_item_hourly_order)!!.visibility)

        // Selecting yesterday and then today for room 102 and pressing backfill is refused with a
        // toast.
        grid.cell(1, 14).performClick()
        grid.cell(1, 15).performClick()
        val backfill = home.findViewById<View>(R.id.btn_adding_old)!!
        TestSupport.idleUntil { backfill.visibility == View.VISIBLE }
        ShadowToast.reset()
        backfill.performClick()
        assertEquals("补录必须早于今天", ShadowToast.getTextOfLatestToast())

        // After a tap on column 13, backfill opens the editor in the CHECK_ADDING_OLD state.
        grid.cell(1, 13).performClick()
        backfill.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(AppConstants.MakeOrderState.CHECK_ADDING_OLD, intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, -1))
    }

    @Test
    fun theToolbarOpensItsScreensAndTheCalendarMovesTheGridToADateAndBack() {
        val home = home()
        val grid = grid(home)
        // The search button shows while the grid tab is open.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.main_tool_search)!!.visibility)
        home.findViewById<View>(R.id.main_tool_adjust)!!.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.main_tool_msg)!!.performClick()
        assertEquals(MsgManagementActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The date indicator opens the calendar. Picking a date ten days ahead writes that date
        // into the indicator and moves the grid.
        home.findViewById<View>(R.id.ct_indication_time)!!.performClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ct_calendar)!!.visibility)
        val later = Calendar.getInstance().apply { add(Calendar.DATE, 10) }
        home.findViewById<MaterialCalendarView>(R.id.calendar_view_range)!!
                .selectDay(CalendarDay.from(later[Calendar.YEAR], later[Calendar.MONTH] + 1, later[Calendar.DATE]))
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(later.time), home.findViewById<TextView>(R.id.tv_indication_time)!!.text.toString())
        // centred ten days on, the reservation starting in two days sits in column 15 - 8
        TestSupport.idleUntil { grid.cell(1, 7).findViewById<TextView>(R.id.indicat_left_bottom)?.text?.toString() == "预" }

        // Back-to-today re-centres the grid, so the reservation two days ahead returns to column
        // 15 + 2 = 17, and the indicator shows today's date.
        home.findViewById<View>(R.id.fab_back_to_today)!!.performClick()
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date()), home.findViewById<TextView>(R.id.tv_indication_time)!!.text.toString())
        TestSupport.idleUntil { grid.cell(1, 17).findViewById<TextView>(R.id.indicat_left_bottom)?.text?.toString() == "预" }
    }
}
