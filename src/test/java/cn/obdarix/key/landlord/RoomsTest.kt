/*
 * Drives the room screens end to end under Robolectric against the LandlordServer that the Backend
 * rule starts for each test, signed in and with home stay 101 chosen. Each test builds a real
 * activity, taps its views and turns its picker wheels through the TestSupport helpers. It then
 * reads the result back from the server through ServiceProvider.apiStores, so a check covers what
 * was stored as well as what the screen shows. Answers arrive on other threads, so every read
 * after a tap first waits through idleUntil, row or answer. The tests lean on the seeded rooms
 * 1001, 1002 and 1003, numbered 101, 102 and 201.
 */
package cn.obdarix.key.landlord

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.ui.EditRoomDetailActivity
import cn.obdarix.key.landlord.ui.EditRoomNameActivity
import cn.obdarix.key.landlord.ui.HomeSearchActivity
import cn.obdarix.key.landlord.ui.LockRoomDetailActivity
import cn.obdarix.key.landlord.ui.RoomManagementActivity
import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import key.open.cn.api.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import cn.obdarix.key.landlord.TestSupport.answer
import cn.obdarix.key.landlord.TestSupport.pick
import cn.obdarix.key.landlord.TestSupport.row
import cn.obdarix.key.landlord.TestSupport.toastAfter
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * Runs on Robolectric so the activities, dialogs and toasts work on the JVM without a device.
 */
@RunWith(RobolectricTestRunner::class)
class RoomsTest {
    /**
     * Before each test this resets the app's static stores, starts a server on a free port, signs
     * in the seeded user and sets recentHomeStayId to "101"; after each test it idles about 300 ms
     * and stops the server.
     */
    @get:Rule
    val backend = TestSupport.Backend(homeStay = "101")

    /**
     * Asks the server for the first page, at most 50 rooms, of home stay 101; blockingFirst holds
     * the test thread until the answer, and the `!!` fails the test if data or items comes back
     * null.
     */
    private fun rooms(): List<RoomPo> = ServiceProvider.apiStores.getRoomList(mapOf("homeStayId" to 101, "pageIndex" to 1, "pageSize" to 50))
            .blockingFirst().data!!.items!!


    /**
     * Text of the TextView with this id inside a row; a row without that view fails here with a
     * null pointer.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()



    @Test
    fun theRoomListShowsEachRoomAndOpensItsEditorLocksAndSearch() {
        // setup() takes the activity through create, start and resume, so its first list request
        // is already sent.
        val screen = Robolectric.buildActivity(RoomManagementActivity::class.java).setup().get()
        val list = screen.findViewById<XRecyclerView>(R.id.xrv_list)!!
        // Waits until the adapter holds exactly three rows and row 0 has a view holder, which
        // means the list answer has been bound.
        val first = list.row(0, 3)
        // In this row tv_power and tv_signal hold the check-in and check-out times (14:00 and
        // 12:00), tv_battery the battery level and btn_lock the lock label.
        assertEquals(listOf("101", "1楼", "14:00", "12:00", "80%", "锁房"),
                listOf(R.id.tv_room_name, R.id.tv_room_floor, R.id.tv_power, R.id.tv_signal, R.id.tv_battery, R.id.btn_lock).map { first.text(it) })
        // Each row shows its own room's battery: 60% and 30% for the second and third rows.
        assertEquals(listOf("60%", "30%"), listOf(1, 2).map { list.row(it).text(R.id.tv_battery) })
        // The third room shows the word 不限 where the other rows show a check-in time.
        assertEquals("不限", list.row(2).text(R.id.tv_power))

        // Tapping the row's main text opens the editor with the whole room as JSON in
        // INTENT_DATA_2; parsing it back proves it carries room 1001.
        first.findViewById<View>(R.id.tv_main_text)!!.performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each later call sees
        // only the activity started after it.
        val edit = shadowOf(screen).nextStartedActivity
        assertEquals(EditRoomDetailActivity::class.java.name, edit.component!!.className)
        assertEquals(1001, Gson().fromJson(edit.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_2), RoomPo::class.java).roomId)
        first.findViewById<View>(R.id.btn_lock)!!.performClick()
        // The lock button sends only the room id as an int in INTENT_DATA_1; the -1 default makes
        // a missing extra fail the check.
        assertEquals(1001, shadowOf(screen).nextStartedActivity.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, -1))
        screen.findViewById<View>(R.id.iv_search)!!.performClick()
        assertEquals(HomeSearchActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // Deleting asks for confirmation: answer taps the positive button and waits for the alert
        // to close, and row(0, 2) then waits for the list to reload with two rows before the
        // server is asked.
        list.row(2).findViewById<View>(R.id.btn_del)!!.performClick()
        answer()
        list.row(0, 2)
        assertEquals(listOf("101", "102"), rooms().map { it.roomNo })
    }

    @Test
    fun aNewRoomNeedsANameAFloorFromOneTimesInOrderAndARoomType() {
        // Started without extras, so the editor opens for a new room.
        val screen = Robolectric.buildActivity(EditRoomDetailActivity::class.java).setup().get()
        val save = screen.findViewById<View>(R.id.btn_ok)!!
        assertEquals("房间名不能为空", toastAfter { save.performClick() })
        screen.findViewById<EditText>(R.id.et_room_name)!!.setText("301")
        screen.findViewById<EditText>(R.id.et_floor)!!.setText("0")
        assertEquals("楼层最小为1", toastAfter { save.performClick() })
        // 99999999999 is past the Int range and gets the same minimum-floor toast as 0.
        screen.findViewById<EditText>(R.id.et_floor)!!.setText("99999999999")
        assertEquals("楼层最小为1", toastAfter { save.performClick() })
        screen.findViewById<EditText>(R.id.et_floor)!!.setText("3")
        assertEquals("请输入入住时间", toastAfter { save.performClick() })

        // the wheels: morning or afternoon, the hour from one o'clock, the minute
        screen.findViewById<View>(R.id.tv_in_time)!!.performClick()
        // The wheels are set by value; hour value 4 means five o'clock, since value 0 is one
        // o'clock, and it is refused with the range toast.
        assertEquals("请在6点到12点之内选择", toastAfter { pick(0, 4, 0) })
        screen.findViewById<View>(R.id.tv_out_time)!!.performClick()
        // Morning hour value 11 is twelve o'clock, later shown as 12:00.
        pick(0, 11, 0)
        screen.findViewById<View>(R.id.tv_in_time)!!.performClick()
        // A 10:30 check-in against the 12:00 check-out is refused, and the assertion below shows
        // the refusal also blanks the check-out.
        assertEquals("入住时间需晚于离店时间", toastAfter { pick(0, 9, 30) })
        assertEquals("", screen.findViewById<TextView>(R.id.tv_out_time)!!.text.toString())
        screen.findViewById<View>(R.id.tv_out_time)!!.performClick()
        pick(0, 11, 0)
        screen.findViewById<View>(R.id.tv_in_time)!!.performClick()
        // Afternoon, hour value 1 (two o'clock), minute 30, which the next check reads as 14:30.
        pick(1, 1, 30)
        assertEquals(listOf("14:30", "12:00"), listOf(R.id.tv_in_time, R.id.tv_out_time).map { screen.findViewById<TextView>(it)!!.text.toString() })
        // afternoon 12 is noon
        screen.findViewById<View>(R.id.tv_out_time)!!.performClick()
        // Afternoon with hour value 11 still gives 12:00, not 24:00.
        pick(1, 11, 0)
        assertEquals("12:00", screen.findViewById<TextView>(R.id.tv_out_time)!!.text.toString())
        assertEquals("请选择房型", toastAfter { save.performClick() })

        screen.findViewById<View>(R.id.tv_room_type)!!.performClick()
        // Waits until the type list holds two rows, then picks the second, which saves as
        // roomTypeManagementId 12.
        screen.findViewById<RecyclerView>(R.id.rv_room_type)!!.row(1, 2).performClick()
        assertEquals("庭院双床房", screen.findViewById<TextView>(R.id.tv_room_type)!!.text.toString())
        save.performClick()
        // The editor finishes only after the server accepts the room, so reading the list below
        // sees it.
        TestSupport.idleUntil { screen.isFinishing }
        // single fails if no room or more than one room is numbered 301.
        val added = rooms().single { it.roomNo == "301" }
        assertEquals(listOf(3, 12, "14:30", "12:00"), listOf(added.floor, added.roomTypeManagementId, added.standardCheckInDate, added.standardCheckOutDate))
    }

    /**
     * Opens the editor in EDIT_ONE mode with the room as JSON in INTENT_DATA_2, the same extra the
     * list screen sends.
     */
    private fun editor(room: RoomPo): EditRoomDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditRoomDetailActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.RoomEditType.EDIT_ONE)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_2, Gson().toJson(room))
        return Robolectric.buildActivity(EditRoomDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun aRoomIsEditedAndDeletedFromItsEditor() {
        // Callers pass a room freshly read from the server, so the editor starts from stored data.
        val screen = editor(rooms().first { it.roomId == 1002 })
        // The room type name is filled in only after its own request answers, so this waits for it
        // before editing.
        TestSupport.idleUntil { screen.findViewById<TextView>(R.id.tv_room_type)!!.text.toString() == "湖景大床房" }
        assertEquals("102", screen.findViewById<EditText>(R.id.et_room_name)!!.text.toString())
        screen.findViewById<EditText>(R.id.et_room_name)!!.setText("102A")
        screen.findViewById<View>(R.id.btn_ok)!!.performClick()
        TestSupport.idleUntil { screen.isFinishing }
        // The rename keeps the room id 1002 and changes only its number.
        assertTrue(rooms().any { it.roomId == 1002 && it.roomNo == "102A" })

        // A second editor built from the renamed room, so its delete works on current data.
        val again = editor(rooms().first { it.roomId == 1002 })
        // The toolbar's right menu deletes the room after the confirmation that answer() accepts.
        again.findViewById<View>(R.id.toolbar_right_menu)!!.performClick()
        answer()
        TestSupport.idleUntil { again.isFinishing }
        assertTrue(rooms().none { it.roomId == 1002 })
    }

    @Test
    fun theRoomNameScreenRenamesAndDeletesARoom() {
        // Unlike the detail editor, this screen takes the room's JSON in INTENT_DATA_1.
        val intent = Intent(RuntimeEnvironment.getApplication(), EditRoomNameActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(rooms().first { it.roomId == 1003 }))
        val screen = Robolectric.buildActivity(EditRoomNameActivity::class.java, intent).setup().get()
        assertEquals("201", screen.findViewById<EditText>(R.id.et_name)!!.text.toString())
        screen.findViewById<EditText>(R.id.et_name)!!.setText("202")
        screen.findViewById<EditText>(R.id.et_floor)!!.setText("5")
        screen.findViewById<View>(R.id.btn_ok)!!.performClick()
        TestSupport.idleUntil { screen.isFinishing }
        assertEquals(5, rooms().single { it.roomId == 1003 }.floor)
        // A freshly built list shows the new name in the third row, so the rename reached the
        // server too.
        val list = Robolectric.buildActivity(RoomManagementActivity::class.java).setup().get().findViewById<XRecyclerView>(R.id.xrv_list)!!
        assertEquals("202", list.row(2, 3).text(R.id.tv_room_name))
        // Reuses the old intent, which still carries the name 201; the delete goes by the room id
        // all the same.
        val again = Robolectric.buildActivity(EditRoomNameActivity::class.java, intent).setup().get()
        again.findViewById<View>(R.id.toolbar_right_menu)!!.performClick()
        answer()
        // No wait for the screen to finish here: the test ends once the server no longer lists
        // room 1003.
        TestSupport.idleUntil { rooms().none { it.roomId == 1003 } }
    }

    @Test
    fun weekdayLocksAndDateLocksOfARoom() {
        // The lock screen takes the bare room id as an int in INTENT_DATA_1.
        val intent = Intent(RuntimeEnvironment.getApplication(), LockRoomDetailActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, 1003)
        val screen = Robolectric.buildActivity(LockRoomDetailActivity::class.java, intent).setup().get()
        val week = screen.findViewById<RecyclerView>(R.id.rv_lock_by_week)!!
        // Waits until rows 8 and 9 of the week grid read differently before tapping.
        TestSupport.idleUntil { week.row(8).text(R.id.tv) != week.row(9).text(R.id.tv) }
        week.row(10).findViewById<View>(R.id.tv)!!.performClick()
        screen.findViewById<View>(R.id.btn_ok)!!.performClick()
        TestSupport.idleUntil { screen.isFinishing }
        val locks = ServiceProvider.apiStores.getRoomDetail("1003").blockingFirst().data!!.roomWeekLocks.filter { it.isLocked }.map { it.weekDayTypeId }
        // After tapping row 10 and saving, exactly weekday types 1 and 3 are locked on room 1003.
        assertEquals(listOf(1, 3), locks.sorted())

        // A new lock screen for the date locks, started from the same intent.
        val dates = Robolectric.buildActivity(LockRoomDetailActivity::class.java, intent).setup().get()
        dates.findViewById<View>(R.id.tv_diy_lock)!!.performClick()
        val calendar = dates.findViewById<MaterialCalendarView>(R.id.calendar_view_range)!!
        assertEquals(View.VISIBLE, calendar.visibility)
        val c = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so +1 gives the 1-based month that goes to the server and
        // into the yyyy-MM-dd date below.
        val today = CalendarDay.from(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DATE])
        // Asks the server for the month's day locks and tells whether today's entry is locked,
        // matching on its date prefix.
        fun lockedToday() = ServiceProvider.apiStores.getDayLockList(mapOf("roomId" to 1003, "year" to today.year, "month" to today.month))
                .blockingFirst().data!!.any { it.isLocked && it.date!!.startsWith(String.format("%04d-%02d-%02d", today.year, today.month, today.day)) }
        // today's cell shows the lock once the screen has the month's locks back
        fun todayDecorated(): Boolean {
            // Child 1 of the calendar view is taken as the grid of day cells.
            val grid = calendar.getChildAt(1) as ViewGroup
            val cell = (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.single { it.text == "${today.day}" }
            // the selection is a plain colour, the lock decoration a picture of the lock
            return cell.background != null && cell.background !is android.graphics.drawable.ColorDrawable
        }
        // The first selection of today locks it; the wait holds until both the server and the
        // cell's decoration show the lock.
        calendar.selectDay(today)
        TestSupport.idleUntil { lockedToday() && todayDecorated() }
        // Selecting the same day again unlocks it, and both the server and the decoration must
        // agree again.
        calendar.selectDay(today)
        TestSupport.idleUntil { !lockedToday() && !todayDecorated() }
    }
}
