/*
 * Drives the order detail screen under Robolectric against the test backend, opening it by order
 * id, pressing its buttons, then reading the order back through the same API client to check what
 * the server stored. open waits until the check-in label has text, so every assertion runs on a
 * loaded order. serverOrder blocks on the API for the state left after an action. One test checks
 * out a stay; the other cancels a later reservation and starts check-in for one that begins today.
 */
package cn.obdarix.key.landlord

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.ui.EditOrderDetailActivity
import cn.obdarix.key.landlord.ui.OrderDetailActivity
import key.open.cn.api.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import cn.obdarix.key.landlord.TestSupport.answer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    @get:Rule
    val backend = TestSupport.Backend()


    /**
     * Builds the activity through its full lifecycle, then idles until the check-in label has
     * text, which marks the order as loaded; views read before that would still be empty.
     */
    private fun open(orderId: String): OrderDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java)
                .putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, orderId)
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { screen.findViewById<TextView>(R.id.indicat_order_detail_checkin)!!.text.isNotEmpty() }
        return screen
    }

    /**
     * Fetches the order straight from the backend and blocks, so tests check what an action stored
     * rather than what the screen shows.
     */
    private fun serverOrder(orderId: String): OrderInfo = ServiceProvider.apiStores.getOrderDetail(orderId).blockingFirst().data!!

    @Test
    fun checkingOutAStayRefundsTheDepositFirst() {
        val screen = open("O1001")
        assertEquals("入住", screen.findViewById<TextView>(R.id.indicat_order_detail_checkin)!!.text.toString())
        assertEquals("¥600.0", screen.findViewById<TextView>(R.id.tv_total)!!.text.toString())
        assertEquals("¥200.0", screen.findViewById<TextView>(R.id.tv_deposit)!!.text.toString())
        val ok = screen.findViewById<TextView>(R.id.btn_ok)!!
        assertEquals("办理退房", ok.text.toString())
        ok.performClick()
        answer()
        answer()
        // The screen closes itself once checkout is done; waiting for that makes sure the server
        // holds the final state before it is read.
        TestSupport.idleUntil { screen.isFinishing }
        val order = serverOrder("O1001")
        assertEquals(3, order.orderStatus)
        // An entry of type 2 for 200.0 matches the deposit shown before checkout, and the deposit
        // afterwards stands at zero.
        assertTrue(order.financialInfoList.any { it.financialType == 2 && it.price == 200.0 })
        assertEquals(0.0, order.depositPrice, 0.001)
    }

    @Test
    fun aReservationCanBeCancelledAndCheckedInOnlyOnItsFirstDay() {
        val later = open("O1002")
        // O1002 starts on a later day, so the main button is hidden; cancelling goes through the
        // popup of the top-right menu instead.
        assertEquals(View.GONE, later.findViewById<View>(R.id.btn_ok)!!.visibility)
        later.findViewById<View>(R.id.right_top_menu)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.menu_cancel_order).performClick()
        answer()
        TestSupport.idleUntil { later.isFinishing }
        assertEquals(4, serverOrder("O1002").orderStatus)

        // O1003 starts today, so the button shows, and it opens the editor in check-in mode rather
        // than acting by itself.
        val today = open("O1003")
        val ok = today.findViewById<TextView>(R.id.btn_ok)!!
        assertEquals(View.VISIBLE, ok.visibility)
        assertEquals("办理入住", ok.text.toString())
        ok.performClick()
        val intent = shadowOf(today).nextStartedActivity
        assertEquals(EditOrderDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(AppConstants.MakeOrderState.CHECK_IN, intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, -1))
    }
}
