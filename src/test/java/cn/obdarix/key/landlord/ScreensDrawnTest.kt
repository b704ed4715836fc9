/*
 * Checks the screens as laid out at 400 by 780 dp on an mdpi screen, where one dp is one pixel,
 * drawn with native graphics. drawn builds an activity and lays its window out at exactly that
 * size. shows asserts that a view is visible, has a non-empty box wholly inside the screen and
 * carries some text or hint. The home test also checks that the tool and tab bars each share one
 * top, and that each table cell lines up with its room row and its date column.
 */
package cn.obdarix.key.landlord

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.obdarix.key.landlord.TestSupport.row
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.ui.EditOrderDetailActivity
import cn.obdarix.key.landlord.ui.EditMemberActivity
import cn.obdarix.key.landlord.ui.EditRoomDetailActivity
import cn.obdarix.key.landlord.ui.HomeActivity
import cn.obdarix.key.landlord.ui.LoginActivity
import cn.obdarix.key.landlord.ui.RoomManagementActivity
import cn.obdarix.key.landlord.ui.SettingActivity
import com.dorbera.celltable.CellTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The screens as a phone draws them: what a user taps shows, with a size and a word. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-mdpi")
class ScreensDrawnTest {
    /**
     * Each test gets a fresh signed-in session and its own server, with home stay 101 chosen, so
     * the screens fill with the seeded rooms.
     */
    @get:Rule
    val backend = TestSupport.Backend(homeStay = "101")

    /**
     * With a null intent Robolectric builds its default one, so screens without extras open empty.
     */
    private fun <T : Activity> drawn(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get().also { layOut(it) }

    /**
     * Measures and lays out the whole window at exactly 400 by 780 pixels, matching the Config
     * size, so boxes can be compared against the screen rectangle.
     */
    private fun layOut(screen: Activity) = screen.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(780, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 780)
    }

    /**
     * The view's box in window coordinates; a view with zero width or height gives an empty Rect.
     */
    private fun View.box() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /** The view is on the screen, with a size and a word (its text or hint). */
    private fun Activity.shows(id: Int): View {
        val view = findViewById<View>(id)!!
        // The assertion message is the id's resource name, so a failure says which view is
        // missing, clipped or blank.
        assertTrue(resources.getResourceEntryName(id), view.isShown && !view.box().isEmpty && Rect(0, 0, 400, 780).contains(view.box())
                && (TestSupport.texts(view).any { it.isNotEmpty() } || (view as? TextView)?.hint?.isNotEmpty() == true))
        return view
    }

    @Test
    fun theLoginButtonAndThePasswordChangeEntryShow() {
        drawn(SettingActivity::class.java).shows(R.id.ct_change_pwd)
        drawn(LoginActivity::class.java).shows(R.id.btn_ok)
    }

    @Test
    fun homesToolsAndTabsAreRowsAndEachCellStandsOnItsRoomAndUnderItsDate() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tab_main)!!.performClick()
        val table = home.findViewById<CellTable>(R.id.table_view)!!
        val cells = table.findViewById<RecyclerView>(R.id.rv_list)!!
        // 3 rooms times 31 dates; the wait holds until every cell is bound before layout.
        TestSupport.idleUntil { cells.adapter!!.itemCount == 3 * 31 }
        // Lays out again now that the table holds data.
        layOut(home)
        for (bar in listOf(listOf(R.id.main_tool_search, R.id.main_tool_adjust, R.id.main_tool_msg), listOf(R.id.tab_setting, R.id.tab_main, R.id.tab_chart))) {
            // Each bar's views must all have the same top, that is, sit on one row.
            assertEquals(1, bar.map { home.shows(it).box().top }.distinct().size)
        }

        val rooms = table.findViewById<RecyclerView>(R.id.row)!!
        val dates = table.findViewById<RecyclerView>(R.id.column)!!
        // At least four dates' worth of cells must fit on the screen.
        assertTrue(cells.childCount >= 3 * 4)
        for (i in 0 until cells.childCount) {
            val cell = cells.getChildAt(i).box()
            // Cells run date by date with three rooms each, so position p is room p % 3 under date
            // p / 3; position 7 is room 1 under date 2.
            val position = cells.getChildAdapterPosition(cells.getChildAt(i))
            // The room's box is that of the parent of its number view.
            val room = (rooms.findViewHolderForAdapterPosition(position % 3)!!.itemView.findViewById<View>(R.id.tv_room_type_no)!!.parent as View).box()
            assertEquals(listOf(room.top, room.height()), listOf(cell.top, cell.height()))
            assertTrue(room.right <= cell.left)
            // A date header that is not laid out has no holder, and that cell's column check is
            // skipped.
            val date = dates.findViewHolderForAdapterPosition(position / 3)?.itemView?.box() ?: continue
            assertEquals(listOf(date.left, date.width()), listOf(cell.left, cell.width()))
            assertTrue(date.bottom <= cell.top)
        }
    }

    @Test
    fun controlsThatStartEmptyShowAWordAndTheEditorsConfirmAndTheRowsDeleteButtonsShow() {
        val room = drawn(EditRoomDetailActivity::class.java)
        listOf(R.id.tv_room_type, R.id.tv_in_time, R.id.tv_out_time).forEach { room.shows(it) }
        val member = drawn(EditMemberActivity::class.java)
        listOf(R.id.tv_member_type, R.id.tv_open_time).forEach { member.shows(it) }
        // The order editor is given a minimal room as JSON: id 1002, number 102, type 11.
        drawn(EditOrderDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EditOrderDetailActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, "{\"roomId\":1002,\"roomNo\":\"102\",\"roomTypeManagementId\":11}")).shows(R.id.btn_check_in_ok)
        val list = drawn(RoomManagementActivity::class.java).findViewById<RecyclerView>(R.id.xrv_list)!!
        // The row's delete button is laid out with a width, not collapsed to zero.
        assertTrue(list.row(0, 3).findViewById<View>(R.id.btn_del)!!.width > 0)
    }
}
