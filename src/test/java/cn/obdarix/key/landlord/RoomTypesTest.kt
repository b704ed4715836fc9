/*
 * Tests room-type management: the type list, the editor in new and edit modes, beds inside the
 * editor, weekday prices and special prices on a calendar. Each screen is driven through its
 * views, and the outcome is read back from the backend with types() and type(), which block on the
 * same API client. The backend starts with types 11 and 12 for home stay 101, and type 11 has two
 * rooms and two beds.
 */
package cn.obdarix.key.landlord

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.ui.EditBedActivity
import cn.obdarix.key.landlord.ui.EditRoomDetailActivity
import cn.obdarix.key.landlord.ui.EditRoomTypeActivity
import cn.obdarix.key.landlord.ui.EditSpecialPriceActivity
import cn.obdarix.key.landlord.ui.RoomTypeManagerActivity
import cn.obdarix.key.landlord.ui.WeekendPriceEndActivity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import key.open.cn.api.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import cn.obdarix.key.landlord.TestSupport.answer
import cn.obdarix.key.landlord.TestSupport.row
import cn.obdarix.key.landlord.TestSupport.toastAfter
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RoomTypesTest {
    @get:Rule
    val backend = TestSupport.Backend(homeStay = "101")

    /**
     * First page of up to 50 types for home stay 101, enough to hold every type used here.
     */
    private fun types(): List<RoomTypePo> = ServiceProvider.apiStores.getRoomTypeList(mapOf("homeStayId" to 101, "pageIndex" to 1, "pageSize" to 50))
            .blockingFirst().data!!.items!!

    /**
     * Detail of one type, including its weekday and special prices.
     */
    private fun type(id: Int): RoomTypePo = ServiceProvider.apiStores.getRoomTypeDetail("$id").blockingFirst().data!!




    /**
     * Opens the editor with a mode flag and a type id; the default -1 is passed when no existing
     * type is edited.
     */
    private fun editor(mode: Int, id: Int = -1): EditRoomTypeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditRoomTypeActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, mode).putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, id)
        return Robolectric.buildActivity(EditRoomTypeActivity::class.java, intent).setup().get()
    }

    @Test
    fun theRoomTypeListOpensATypeAndDeletesOne() {
        val screen = Robolectric.buildActivity(RoomTypeManagerActivity::class.java).setup().get()
        val list = screen.findViewById<XRecyclerView>(R.id.xrv_list)!!
        // The first row is type 11 with two rooms; tapping its body opens the editor in edit mode
        // with id 11.
        val first = list.row(0, 2)
        assertEquals("湖景大床房", first.findViewById<TextView>(R.id.tv_room_type_name)!!.text.toString())
        assertEquals("2间", first.findViewById<TextView>(R.id.tv_nums)!!.text.toString())
        first.findViewById<View>(R.id.main)!!.performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(AppConstants.RoomTypeEditType.EDIT_ONE, open.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, -1))
        assertEquals(11, open.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, -1))

        // Deleting row 1 asks for confirmation; once answered, the list drops to one row and the
        // backend keeps only type 11.
        list.row(1).findViewById<View>(R.id.btn_del)!!.performClick()
        answer()
        list.row(0, 1)
        assertEquals(listOf(11), types().map { it.roomTypeManagementId })
    }

    @Test
    fun aNewRoomTypeIsCheckedBeforeItIsSaved() {
        val screen = editor(AppConstants.RoomTypeEditType.NEW_ONE)
        // A new type has no special prices yet, so that panel stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.panel_special_price)!!.visibility)
        val save = screen.findViewById<View>(R.id.btn_ok)!!
        val beds = screen.findViewById<RecyclerView>(R.id.rv_bed_list)!!
        beds.row(1, 2)
        // The checks run in a fixed order (bed, guest count, price, name), and each one blocks the
        // save with its own toast until it passes.
        assertEquals("请选择床型", toastAfter { save.performClick() })
        beds.row(1).findViewById<View>(R.id.main)!!.performClick()
        assertEquals("请填写可住人数", toastAfter { save.performClick() })
        // An eleven-digit count is refused with the same toast as an empty one.
        screen.findViewById<EditText>(R.id.et_room_acceptable_person_num)!!.setText("99999999999")
        assertEquals("请填写可住人数", toastAfter { save.performClick() })
        screen.findViewById<EditText>(R.id.et_room_acceptable_person_num)!!.setText("3")
        // Zero and a lone dot are both refused as prices.
        screen.findViewById<EditText>(R.id.tv_default_price)!!.setText("0")
        assertEquals("请填写正确的价格", toastAfter { save.performClick() })
        screen.findViewById<EditText>(R.id.tv_default_price)!!.setText(".")
        assertEquals("请填写正确的价格", toastAfter { save.performClick() })
        // Digits past the second decimal are dropped as they are typed: 199.999 becomes 199.99.
        screen.findViewById<EditText>(R.id.tv_default_price)!!.setText("199.999")
        assertEquals("199.99", screen.findViewById<EditText>(R.id.tv_default_price)!!.text.toString())
        assertEquals("请填写房型名称", toastAfter { save.performClick() })
        val name = screen.findViewById<EditText>(R.id.et_room_type_name)!!
        name.setText("家庭房")
        name.setSelection(name.length())
        // An emoji is rejected whether it is appended or replaces the whole text, and the name
        // stays as it was.
        name.text.insert(name.selectionEnd, "\uD83D\uDE00")
        assertEquals("家庭房", name.text.toString())
        name.setSelection(0, name.length())
        name.text.replace(0, name.length(), "\uD83D\uDE00")
        assertEquals("家庭房", name.text.toString())
        // the checked bed stays checked when another bed is deleted
        beds.row(0).findViewById<View>(R.id.btn_del)!!.performClick()
        answer()
        beds.row(0, 1)
        // The saved type records bed id 2, the bed checked earlier, even though its row moved from
        // 1 to 0.
        save.performClick()
        TestSupport.idleUntil { screen.isFinishing }
        val saved = types().single { it.roomTypeDisplay == "家庭房" }
        assertEquals(listOf(2, 3, 199.99), listOf(saved.bedId, saved.checkInCount, saved.price))
    }

    @Test
    fun editingShowsTheTypeWithItsRoomsAndWeekPricesAndCanDeleteIt() {
        val screen = editor(AppConstants.RoomTypeEditType.EDIT_ONE, 11)
        // Loading is asynchronous; waiting for the name makes sure the price, week and room lists
        // are bound.
        TestSupport.idleUntil { screen.findViewById<EditText>(R.id.et_room_type_name)!!.text.toString() == "湖景大床房" }
        assertEquals("300.0", screen.findViewById<EditText>(R.id.tv_default_price)!!.text.toString())
        val week = screen.findViewById<RecyclerView>(R.id.rv_weekend_price)!!
        // Rows 7, 12 and 13 of the week list show the default 300.0 and the higher rates 360.0 and
        // 380.0.
        assertEquals(listOf("300.0", "360.0", "380.0"), listOf(7, 12, 13).map { week.row(it).findViewById<TextView>(R.id.tv)!!.text.toString() })
        val rooms = screen.findViewById<RecyclerView>(R.id.rv_room_name_list)!!
        assertEquals("102", rooms.row(1, 2).findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // Adding a room name leaves the editor for the room detail screen.
        screen.findViewById<View>(R.id.btn_add_room_name)!!.performClick()
        assertEquals(EditRoomDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // The toolbar's right menu deletes the type after confirmation and closes the editor; only
        // type 12 is left.
        screen.findViewById<View>(R.id.toolbar_right_menu)!!.performClick()
        answer()
        TestSupport.idleUntil { screen.isFinishing }
        assertEquals(listOf(12), types().map { it.roomTypeManagementId })
    }

    @Test
    fun aBedIsAddedThenChosenOrDeletedInTheEditor() {
        val screen = editor(AppConstants.RoomTypeEditType.EDIT_ONE, 11)
        val beds = screen.findViewById<RecyclerView>(R.id.rv_bed_list)!!
        beds.row(0, 2)
        // The bed screen is built on its own, yet the editor that is already open shows the new
        // bed as its third row without being reopened.
        val bedScreen = Robolectric.buildActivity(EditBedActivity::class.java).setup().get()
        // An empty bed name is refused before anything is saved.
        assertEquals("请输入床型名称", toastAfter { bedScreen.findViewById<View>(R.id.btn_ok)!!.performClick() })
        bedScreen.findViewById<EditText>(R.id.et_bed_type)!!.setText("榻榻米")
        bedScreen.findViewById<View>(R.id.btn_ok)!!.performClick()
        TestSupport.idleUntil { bedScreen.isFinishing }
        assertEquals("榻榻米", beds.row(2, 3).findViewById<TextView>(R.id.tv_name)!!.text.toString())

        // Deleting the first bed after confirmation leaves two beds, with the former second bed
        // now at row 0.
        beds.row(0).findViewById<View>(R.id.btn_del)!!.performClick()
        answer()
        assertEquals("双床 1.2米", beds.row(0, 2).findViewById<TextView>(R.id.tv_name)!!.text.toString())
    }

    @Test
    fun weekdayPricesRefuseZeroSaveAndResetToTheDefault() {
        val editor = editor(AppConstants.RoomTypeEditType.EDIT_ONE, 11)
        TestSupport.idleUntil { editor.findViewById<EditText>(R.id.et_room_type_name)!!.text.isNotEmpty() }
        // The weekday price screen is built from the intent the editor started, so it gets the
        // same type id.
        editor.findViewById<View>(R.id.indicat_weekend_price)!!.performClick()
        val intent = shadowOf(editor).nextStartedActivity
        val screen = Robolectric.buildActivity(WeekendPriceEndActivity::class.java, intent).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rv_weekend_price_list)!!
        // Seven rows, one per weekday, with Monday at row 1.
        assertEquals("周一", rows.row(1, 7).findViewById<TextView>(R.id.indicat)!!.text.toString())
        // Zero and a lone dot both count as an empty price.
        rows.row(1).findViewById<EditText>(R.id.et)!!.setText("0")
        assertEquals("价格不能为空", toastAfter { screen.findViewById<View>(R.id.btn_ok)!!.performClick() })
        rows.row(1).findViewById<EditText>(R.id.et)!!.setText(".")
        assertEquals("价格不能为空", toastAfter { screen.findViewById<View>(R.id.btn_ok)!!.performClick() })
        rows.row(1).findViewById<EditText>(R.id.et)!!.setText("320")
        // a row recycled for Tuesday no longer writes into Monday
        val recycled = rows.findViewHolderForAdapterPosition(3)!!
        rows.adapter!!.bindViewHolder(recycled, 2)
        recycled.itemView.findViewById<EditText>(R.id.et)!!.setText("450")
        screen.findViewById<View>(R.id.btn_ok)!!.performClick()
        TestSupport.idleUntil { screen.isFinishing }
        assertEquals(listOf(320.0, 450.0, 300.0), (1..3).map { d -> type(11).roomWeekPrices.single { it.weekDayTypeId == d }.price })

        // A fresh screen for the same type; its reset action, after confirmation, sets all seven
        // days back to 300.0.
        val again = Robolectric.buildActivity(WeekendPriceEndActivity::class.java, intent).setup().get()
        again.findViewById<View>(R.id.toolbar_right_menu)!!.performClick()
        answer()
        TestSupport.idleUntil { again.isFinishing }
        assertEquals(List(7) { 300.0 }, type(11).roomWeekPrices.sortedBy { it.weekDayTypeId }.map { it.price })

        // With type 11 deleted on the server, saving shows the backend's not-found message as a
        // toast.
        ServiceProvider.apiStores.deleteRoomType("11").blockingFirst()
        val gone = Robolectric.buildActivity(WeekendPriceEndActivity::class.java, intent).setup().get()
        assertEquals("数据不存在", toastAfter { gone.findViewById<View>(R.id.btn_ok)!!.performClick() })
    }

    @Test
    fun specialPricesAreSetAndRemovedOnTheCalendarAndResetFromToday() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditSpecialPriceActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, 11)
        val screen = Robolectric.buildActivity(EditSpecialPriceActivity::class.java, intent).setup().get()
        val calendar = screen.findViewById<MaterialCalendarView>(R.id.calendar_view_range)!!
        // Calendar counts months from 0; adding 1 gives the 1-based month passed to
        // CalendarDay.from, which is later matched against the special price's date string.
        fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DATE, offset) }.let { CalendarDay.from(it[Calendar.YEAR], it[Calendar.MONTH] + 1, it[Calendar.DATE]) }

        // Selecting a day opens a price dialog, and a lone dot is refused on confirm.
        calendar.selectDay(day(6))
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et)!!.setText(".")
        assertEquals("请输入有效的价格", toastAfter { answer() })
        calendar.selectDay(day(6))
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et)!!.setText("520")
        answer()
        // The count reaches 2, so type 11 already had one special price; the new entry on day 6
        // holds 520.0.
        TestSupport.idleUntil { type(11).roomSpecialPrices.size == 2 }
        assertEquals(520.0, type(11).roomSpecialPrices.single { it.specialTime!!.startsWith(String.format("%04d-%02d-%02d", day(6).year, day(6).month, day(6).day)) }.price, 0.0)

        // Selecting day 3, which holds a special price, removes it with no dialog answered,
        // leaving one entry.
        calendar.selectDay(day(3))
        TestSupport.idleUntil { type(11).roomSpecialPrices.size == 1 }

        // The toolbar's right menu, once confirmed, clears the special prices; here the list ends
        // up empty.
        screen.findViewById<View>(R.id.toolbar_right_menu)!!.performClick()
        answer()
        TestSupport.idleUntil { type(11).roomSpecialPrices.isEmpty() }
    }
}
