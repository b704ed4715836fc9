/*
 * Tests the staff screens of stay 101 against the stub backend. It covers the member list grouped
 * under role headings, opening and deleting a member, and the editor's field checks, role choice
 * and delete. Screen actions go through TestSupport helpers. rows is given the row count the list
 * must reach, pick and answer act on the picker or dialog the previous click opened, and
 * toastAfter yields the toast raised by its block. members() reads the backend directly, so each
 * test checks what was stored and not only what the screen shows.
 */
package cn.obdarix.key.landlord

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.MemberPo
import cn.obdarix.key.landlord.ui.EditMemberActivity
import cn.obdarix.key.landlord.ui.MemberManagementActivity
import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.api.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import cn.obdarix.key.landlord.TestSupport.answer
import cn.obdarix.key.landlord.TestSupport.pick
import cn.obdarix.key.landlord.TestSupport.rows
import cn.obdarix.key.landlord.TestSupport.texts
import cn.obdarix.key.landlord.TestSupport.toastAfter
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MembersTest {
    @get:Rule
    val backend = TestSupport.Backend(homeStay = "101")

    /**
     * Reads page 1, with up to 50 members of stay 101, straight from the API and bypasses the
     * screens; blockingFirst waits for the reply.
     */
    private fun members(): List<MemberPo> = ServiceProvider.apiStores.getMemberList(mapOf("referenceId" to 101, "pageIndex" to 1, "pageSize" to 50))
            .blockingFirst().data!!.items!!







    @Test
    fun staffAreListedUnderTheirRolesAndCanBeOpenedOrDeleted() {
        val screen = Robolectric.buildActivity(MemberManagementActivity::class.java).setup().get()
        val list = screen.findViewById<XRecyclerView>(R.id.xrv_list)!!
        // Six rows: each of the three role headings is followed by its one member, so the headings
        // sit at 0, 2 and 4.
        val rows = list.rows(6)
        assertEquals(listOf("管理员", "管家", "保洁人员"), listOf(0, 2, 4).map { texts(rows[it]).single() })
        // Leaves out empty texts and the row's delete label, keeping name, phone and opening
        // hours.
        assertEquals(listOf("刘管家", "13700000002", "08:00 - 20:00"), texts(rows[3]).filter { it.isNotEmpty() && it != "删除" })
        rows[3].findViewById<View>(R.id.main)!!.performClick()
        val open = shadowOf(screen).nextStartedActivity
        // The editor receives the member as JSON in the first extra, and the housekeeper row
        // carries id 2.
        assertEquals(2, Gson().fromJson(open.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1), MemberPo::class.java).personnelManagementId)

        // Deleting the last member and confirming leaves a list of four rows. The backend then
        // keeps only members 1 and 2.
        rows[5].findViewById<View>(R.id.btn_del)!!.performClick()
        answer()
        list.rows(4)
        assertEquals(listOf(1, 2), members().map { it.personnelManagementId })
    }

    @Test
    fun aNewMemberNeedsHoursARoleANameAndAPhone() {
        val screen = Robolectric.buildActivity(EditMemberActivity::class.java).setup().get()
        val save = screen.findViewById<View>(R.id.btn_ok)!!
        // Save checks fields in a fixed order: hours, then name, then phone, then role. Each toast
        // names the first one still missing.
        assertEquals("请选择时间", toastAfter { save.performClick() })
        screen.findViewById<View>(R.id.tv_open_time)!!.performClick()
        // A start after the end is refused with a toast.
        assertEquals("开始时间必须早于结束时间", toastAfter { pick(20, 16) })
        screen.findViewById<View>(R.id.tv_open_time)!!.performClick()
        pick(16, 40)
        // These two picks give 08:00 as the start and 20:00 as the end.
        assertEquals("08:00 - 20:00", screen.findViewById<TextView>(R.id.tv_open_time)!!.text.toString())
        assertEquals("请输入姓名", toastAfter { save.performClick() })
        screen.findViewById<EditText>(R.id.et_room_type_name)!!.setText("吴管家")
        assertEquals("请输入手机号", toastAfter { save.performClick() })
        screen.findViewById<EditText>(R.id.et_member_phone)!!.setText("13700000009")
        assertEquals("请选择角色", toastAfter { save.performClick() })

        screen.findViewById<View>(R.id.tv_member_type)!!.performClick()
        // The second role in the picker shows as 管家 and is saved as characterId 1.
        pick(1)
        assertEquals("管家", screen.findViewById<TextView>(R.id.tv_member_type)!!.text.toString())
        save.performClick()
        // The editor finishes after a successful save, and the new member is then read back with
        // its role and hours.
        TestSupport.idleUntil { screen.isFinishing }
        val added = members().single { it.customer == "吴管家" }
        assertEquals(listOf(1, "08:00", "20:00"), listOf(added.characterId, added.startOpeningTime, added.endOpeningTime))
    }

    @Test
    fun anAdminNeedsNoHoursAndAMemberIsDeletedFromTheEditor() {
        // Opens the editor on existing member 3, passed as JSON in the same extra the list screen
        // uses.
        val intent = Intent(RuntimeEnvironment.getApplication(), EditMemberActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MemberEditType.EDIT_ONE)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(members().single { it.personnelManagementId == 3 }))
        val screen = Robolectric.buildActivity(EditMemberActivity::class.java, intent).setup().get()
        assertEquals("周保洁", screen.findViewById<EditText>(R.id.et_room_type_name)!!.text.toString())
        // A copy of member 3 with a null phone opens with an empty phone field.
        val noPhone = Intent(intent).putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(members().single { it.personnelManagementId == 3 }.apply { phone = null }))
        assertEquals("", Robolectric.buildActivity(EditMemberActivity::class.java, noPhone).setup().get().findViewById<EditText>(R.id.et_member_phone)!!.text.toString())
        screen.findViewById<View>(R.id.tv_member_type)!!.performClick()
        // The first role hides the opening-hours field, so the save goes through without hours and
        // member 3 is stored with characterId 3.
        pick(0)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_open_time)!!.visibility)
        screen.findViewById<View>(R.id.btn_ok)!!.performClick()
        TestSupport.idleUntil { screen.isFinishing }
        assertEquals(3, members().single { it.personnelManagementId == 3 }.characterId)

        val again = Robolectric.buildActivity(EditMemberActivity::class.java, intent).setup().get()
        // The toolbar's right menu deletes the edited member once the dialog is answered, and the
        // editor then finishes.
        again.findViewById<View>(R.id.toolbar_right_menu)!!.performClick()
        answer()
        TestSupport.idleUntil { again.isFinishing }
        assertEquals(listOf(1, 2), members().map { it.personnelManagementId })
    }
}
