/*
 * Covers the order list, order search with its saved keyword tags, and the door-opening history of
 * one order, each against the test backend for home stay 101. Orders are created through
 * ServiceProvider.apiStores, the same client the screens use, so the list sees them without
 * further setup. setContext runs in setUp, before any screen is built.
 */
package cn.obdarix.key.landlord

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.ui.HomeSearchActivity
import cn.obdarix.key.landlord.ui.OpenHisManagementActivity
import cn.obdarix.key.landlord.ui.OrderDetailActivity
import cn.obdarix.key.landlord.ui.OrderHolderActivity
import android.content.Intent
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zhy.view.flowlayout.TagFlowLayout
import key.open.cn.api.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import cn.obdarix.key.landlord.TestSupport.rows
import cn.obdarix.key.landlord.TestSupport.texts
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class OrderListsTest {
    @get:Rule
    val backend = TestSupport.Backend(homeStay = "101")

    @Before
    fun setUp() {
        // Home hands the local store its context before any other screen opens
        ServiceProvider.setContext(RuntimeEnvironment.getApplication())
    }


    /** A future reservation in room 102, made through the app's own API client. */
    private fun reserve(daysFromNow: Int, customer: String) {
        val start = Calendar.getInstance().apply { add(Calendar.DATE, daysFromNow) }
        // The pattern text 14:00:00 has no pattern letters, so SimpleDateFormat copies it as is
        // and every reservation starts at 14:00. Each one is a single night in room 1002 at 300.0.
        ServiceProvider.apiStores.editOrder(mapOf("orderId" to "", "homeStayId" to 101, "roomId" to 1002, "roomTypeManagementId" to 11,
                "sourceType" to 1, "orderStatus" to 1, "orderType" to 1, "startTime" to SimpleDateFormat("yyyy-MM-dd 14:00:00").format(start.time),
                "timeStep" to 1, "totalPrice" to 300.0, "customer" to customer, "phone" to "13600000000")).blockingFirst()
    }

    @Test
    fun theOrderListPagesByFifteenAndOpensAnOrder() {
        // Days 10 to 23, one night each, so none of the fourteen reservations overlap.
        for (i in 0 until 14) reserve(10 + i, "客人$i")
        val holder = Robolectric.buildActivity(OrderHolderActivity::class.java).setup().get()
        val list = holder.findViewById<XRecyclerView>(R.id.xrv_list)!!
        // The first page holds 15 rows; loading more brings the count to 18, the fourteen made
        // here plus the backend's own orders.
        val firstPage = list.rows(15)
        assertTrue(texts(firstPage[0]).contains("102"))
        list.loadMore()
        list.rows(18)

        // Tapping a row opens the detail screen with an order id that begins with O.
        firstPage.last().performClick()
        val open = shadowOf(holder).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, open.component!!.className)
        assertTrue(open.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1)!!.startsWith("O"))
    }

    @Test
    fun searchFindsOrdersAndKeepsTheKeywordsAsTags() {
        val search = Robolectric.buildActivity(HomeSearchActivity::class.java).setup().get()
        val keyword = search.findViewById<EditText>(R.id.et_search)!!
        keyword.setText("张三")
        // Sending the search editor action runs the query without any button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<XRecyclerView>(R.id.xrv_list)!!
        assertTrue(texts(results.rows(1)[0]).any { it.contains("张三") })

        // Leaving the results returns to the tag view, where the searched keyword now shows as the
        // only tag.
        search.onBackPressed()
        val tags = search.findViewById<TagFlowLayout>(R.id.flowlayout)!!
        TestSupport.idleUntil { tags.childCount == 1 }
        assertEquals("张三", (tags.getChildAt(0) as TextView).text.toString())

        // The field is cleared first, so the check proves that tapping the tag fills it back in.
        keyword.setText("")
        tags.getChildAt(0).performClick()
        assertEquals("张三", keyword.text.toString())

        search.onBackPressed()
        // The trash icon asks for confirmation; the tags go away only after the positive button.
        search.findViewById<View>(R.id.ic_trash_can)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { tags.childCount == 0 }
    }

    @Test
    fun theDoorOpenHistoryOfAnOrderListsEachOpening() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OpenHisManagementActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, "O1001")
        val screen = Robolectric.buildActivity(OpenHisManagementActivity::class.java, intent).setup().get()
        // Each row is read as its list of texts: index 0 holds the phone, index 2 the opening
        // method with its result.
        val rows = screen.findViewById<XRecyclerView>(R.id.xrv_list)!!.rows(3).map { texts(it) }
        assertEquals(listOf("13900000001", "手机开锁 开锁成功"), listOf(rows[0][0], rows[0][2]))
        assertEquals("门卡开锁:1号卡 开锁成功", rows[1][2])
        assertEquals("临时密码开锁 开锁成功", rows[2][2])
    }
}
