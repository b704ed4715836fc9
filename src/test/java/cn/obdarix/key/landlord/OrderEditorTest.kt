/*
 * Exercises the order editor by handing it an order serialized as JSON plus a mode flag, the same
 * form the room-state grid sends, then driving its fields, pickers and activity results. Expected
 * prices come from price(), which mirrors the room type 11 rate by weekday, so totals follow the
 * real calendar on the day the tests run. Saving is confirmed by querying the backend's order
 * list. ID-card scanning depends on UserSession.permissionTree, set in setUp, and on the camera
 * permission.
 */
package cn.obdarix.key.landlord

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.ui.DefaultChoosePhotoActivity
import cn.obdarix.key.landlord.ui.EditOrderDetailActivity
import cn.obdarix.key.landlord.ui.ReChooseOrderRoomAndTimeActivity
import com.google.gson.Gson
import key.open.cn.api.ServiceProvider
import key.open.cn.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class OrderEditorTest {
    @get:Rule
    val backend = TestSupport.Backend(homeStay = "101")

    @Before
    fun setUp() {
        // Every test starts with the ID-card permission granted; the scan test removes it and then
        // restores it to reach both branches.
        UserSession.permissionTree = arrayListOf("HomeStayApp.IdCardIdentification")
    }

    /**
     * A Calendar for today moved by offset days.
     */
    private fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DATE, offset) }

    /** A night's price in room type 11: 360 on Fridays, 380 on Saturdays, else 300. */
    private fun price(offset: Int) = when (day(offset)[Calendar.DAY_OF_WEEK]) { Calendar.FRIDAY -> 360.0; Calendar.SATURDAY -> 380.0; else -> 300.0 }

    /** The editor in a mode, for room 102 from a day on, as the room-state grid opens it. */
    private fun editor(mode: Int, roomId: Int, startOffset: Int, nights: Int): EditOrderDetailActivity {
        // endTime is the last night, not the checkout day: a start offset of 8 with 2 nights gives
        // days 8 and 9, the same two days whose prices the tests add up.
        val order = OrderInfo().apply {
            this.roomId = roomId; roomNo = "102"; roomTypeManagementId = 11; orderId = ""; timeStep = nights
            startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day(startOffset).time)
            endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day(startOffset + nights - 1).time)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), EditOrderDetailActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, mode)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(order))
        return Robolectric.buildActivity(EditOrderDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Reads the text of a TextView by id, keeping the assertions short.
     */
    private fun EditOrderDetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()




    @Test
    fun aReservationIsPricedCheckedAndSavedWithItsGuestsAndMoney() {
        val screen = editor(AppConstants.MakeOrderState.PRE_CHECK, 1002, 8, 2)
        // Example: if day 8 is a Friday and day 9 a Saturday, total is 360.0 + 380.0 = 740.0,
        // shown as ¥740.0.
        val total = price(8) + price(9)
        TestSupport.idleUntil { screen.text(R.id.tv_order_detail_price) == "¥$total" }
        assertEquals("预订", screen.text(R.id.toolbar_title))
        assertEquals("2晚", screen.text(R.id.tv_order_deatil_last_time))

        val guests = screen.findViewById<RecyclerView>(R.id.rv_rent_persons)!!
        // Saving is checked field by field: the main guest's name, then the phone, then a second
        // guest who has a name but no phone. Each gap stops the save with its own toast.
        assertEquals("请填写主入住人姓名", toastAfter { screen.findViewById<View>(R.id.btn_check_in_ok)!!.performClick() })
        guests.row(0).findViewById<EditText>(R.id.et_rent_name)!!.setText("钱九")
        assertEquals("请填写主入住人手机号", toastAfter { screen.findViewById<View>(R.id.btn_check_in_ok)!!.performClick() })
        guests.row(0).findViewById<EditText>(R.id.et_phone_no)!!.setText("13500000009")
        screen.findViewById<View>(R.id.btn_add_additional_person)!!.performClick()
        guests.row(1).findViewById<EditText>(R.id.et_rent_name)!!.setText("随行")
        assertEquals("请填写额外入住人姓名和电话", toastAfter { screen.findViewById<View>(R.id.btn_check_in_ok)!!.performClick() })
        // Deleting the incomplete guest asks for confirmation; once answered, only the main
        // guest's row is left.
        guests.row(1).findViewById<View>(R.id.tv_item_rent_person_delete)!!.performClick()
        answer()
        assertEquals(1, guests.adapter!!.itemCount)

        // a room charge paid in cash: the first column picks the charge type, the second the payment
        screen.findViewById<View>(R.id.btn_add_additional_money)!!.performClick()
        pick(2, 0)
        val money = screen.findViewById<RecyclerView>(R.id.rv_order_money)!!
        val amount = money.row(0).findViewById<EditText>(R.id.tv_money_value)!!
        // A lone dot counts as zero, so the total shows ¥0 instead of failing.
        amount.setText(".")
        assertEquals("¥0", screen.text(R.id.tv_total))
        // The amount field drops digits past the second decimal: 100.555 becomes 100.55.
        amount.setText("100.555")
        assertEquals("100.55", amount.text.toString())
        assertEquals("¥100.55", screen.text(R.id.tv_total))
        // Payback is the order price less the money entered, formatted to at most two decimals;
        // with the example total, 740.0 - 100.55 = 639.45.
        assertEquals("¥" + (total - 100.55).let { java.text.DecimalFormat("#.##").format(it) }, screen.text(R.id.tv_payback))

        assertEquals("操作成功", toastAfter { screen.findViewById<View>(R.id.btn_check_in_ok)!!.performClick() })
        assertTrue(screen.isFinishing)
        // The saved order is found by the main guest's name, and single() also proves that exactly
        // one order was created.
        val saved = ServiceProvider.apiStores.getOrderList(mapOf("homeStayId" to 101, "pageIndex" to 1, "pageSize" to 50, "queryField" to "钱九"))
                .blockingFirst().data!!.items!!.single()
        assertEquals(1, saved.orderStatus)
        assertEquals(100.55, saved.roomRatePrice, 0.001)
    }


    @Test
    fun aRangeThatMeetsAnotherStayClosesTheEditor() {
        // Room 1001 today meets a stay the backend already holds, so the editor refuses the range
        // and finishes itself with a toast instead of staying open.
        val screen = editor(AppConstants.MakeOrderState.CHECK_IN, 1001, 0, 1)
        TestSupport.idleUntil { screen.isFinishing }
        assertEquals("所选时间段已有订单", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDateButtonChangesTheNightsAndTheRoomAreaOpensTheRoomAndTimePicker() {
        val screen = editor(AppConstants.MakeOrderState.PRE_CHECK, 1002, 8, 2)
        TestSupport.idleUntil { screen.text(R.id.tv_order_detail_price).length > 1 }
        screen.findViewById<View>(R.id.btn_confirm_date)!!.performClick()
        // a reservation starts today at the earliest, so its start date (in eight days) is the ninth choice
        pick(8, 2)
        // After the pick the editor shows three nights, and the price is recomputed as the sum of
        // days 8, 9 and 10.
        TestSupport.idleUntil { screen.text(R.id.tv_order_deatil_last_time) == "3晚" }
        assertEquals("¥" + (price(8) + price(9) + price(10)), screen.text(R.id.tv_order_detail_price))

        screen.findViewById<View>(R.id.ct_order_detail)!!.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ReChooseOrderRoomAndTimeActivity::class.java.name, request.intent.component!!.className)
        assertEquals(AppConstants.INTENT_REQUEST.REQUEST_RECHOOSE_ROOM_AND_TIME, request.requestCode)
        // The picker's result is the same order JSON, moved to another room, type and start with
        // one night. The editor rebuilds room name, nights and price from it, here a single night
        // at 260.0.
        val moved = Gson().fromJson(request.intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1), OrderInfo::class.java)
                .apply { roomId = 1003; roomNo = "201"; roomTypeManagementId = 12; startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day(12).time); timeStep = 1 }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().putExtra(AppConstants.INTENT_DATA.INTENT_BACK_DATA_1, Gson().toJson(moved)))
        TestSupport.idleUntil { screen.text(R.id.tv_order_detail_price) == "¥260.0" }
        assertEquals("1晚", screen.text(R.id.tv_order_deatil_last_time))
        assertEquals("201", screen.text(R.id.tv_order_detail_room_name))
    }

    @Test
    fun theIdCardScanNeedsItsPermissionThenTheCameraThenTheRecognizer() {
        // Row 0 is the main guest; its scan icon starts the ID-card flow.
        val screen = editor(AppConstants.MakeOrderState.CHECK_IN, 1002, 0, 1)
        val scan = screen.findViewById<RecyclerView>(R.id.rv_rent_persons)!!.row(0).findViewById<View>(R.id.ic_identity_recognize)!!
        UserSession.permissionTree = arrayListOf()
        // With an empty permission tree the scan stops at the permission check, before any camera
        // request.
        assertEquals("请先开通", toastAfter { scan.performClick() })

        UserSession.permissionTree = arrayListOf("HomeStayApp.IdCardIdentification")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        scan.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(DefaultChoosePhotoActivity::class.java.name, request.intent.component!!.className)
        // The photo chooser is started for a result, with type 0.
        assertEquals(0, request.intent.getIntExtra("type", -1))

        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "card.png")
        // A real 8 by 5 PNG, so decoding succeeds and the toast comes from the recognition step,
        // not from reading the image.
        photo.outputStream().use { Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals("身份证识别服务不可用", toastAfter {
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", Uri.fromFile(photo)))
        })
        // the same photo again comes from the image cache at once
        assertEquals("身份证识别服务不可用", toastAfter {
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", Uri.fromFile(photo)))
        })
        assertEquals("图片读取失败", toastAfter {
            // A file that does not exist fails at reading, with a different toast from the
            // recognizer's.
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", Uri.fromFile(File(photo.parent, "gone.png"))))
        })
    }
}
