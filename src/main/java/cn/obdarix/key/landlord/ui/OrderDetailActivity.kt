/*
 * Shows one rental order to a landlord and runs the actions that can be taken on it. The order ID
 * comes in as an intent extra, and initListener asks the presenter to load it. The presenter
 * answers through the OrderDetailView callbacks: getOrderDetailSuccess stores the order, and
 * refreshViews fills the header fields, two RecyclerView lists, the totals, and a badge and
 * buttons that depend on the order's status. Both lists read from ArrayLists owned by the
 * activity, which refreshViews clears and refills before it notifies the adapters. Check-in, edit,
 * check-out with deposit settlement, cancel and open history all rely on orderInfo, which stays
 * null until the first successful load.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.ExitEvent
import cn.obdarix.key.landlord.event.RefreshEvent
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.presenter.OrderDetailPresenter
import cn.obdarix.key.landlord.mvp.view.OrderDetailView
import cn.obdarix.key.landlord.po.CustomerPo
import cn.obdarix.key.landlord.po.FinancialInfo
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.DateUtils
import cn.obdarix.key.landlord.util.DensityUtils
import cn.obdarix.key.landlord.util.StringUtils
import com.google.gson.Gson
import com.zyyoona7.popup.EasyPopup
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList

class OrderDetailActivity : ToolbarActivity<OrderDetailPresenter>(), OrderDetailView, View.OnClickListener {
    /**
     * Read from the intent in initListener and reused by openHistory and by the ExitEvent reload.
     */
    private var orderId: String? = null
    /**
     * Null until getOrderDetailSuccess runs. refreshViews and updateTotals dereference it with !!,
     * so they may only run after a load has succeeded.
     */
    private var orderInfo: OrderInfo? = null
    /**
     * Backing list for rv_rent_persons. The adapter reads it by index, so every change must be
     * followed by notifyDataSetChanged.
     */
    private val rentPersons: ArrayList<CustomerPo> = ArrayList()
    /**
     * Backing list for rv_order_money. updateTotals also sums over it, so it must be refilled
     * before updateTotals runs.
     */
    private val orderMoneys: ArrayList<FinancialInfo> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("订单详情")
        right_top_menu.setOnClickListener(this)
        btn_edit.setOnClickListener(this)
        // Adapters are attached here with empty lists, so refreshViews only has to notify them
        // once the data arrives.
        initRentPersonList()
        initOrderMoneyList()
    }

    override fun initListener() {
        super.onDelayedCreate()
        this.orderId = intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1)
        // A blank or missing extra shows an error and skips the request, so orderInfo stays null
        // and the action buttons keep their null guards.
        if (StringUtils.isBlank(orderId)) {
            showError("订单ID为空")
        } else {
            presenter.getOrderDetail(orderId)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_edit -> goToEditOrder()
            R.id.right_top_menu -> showTopRightMenu()
        }
    }


    /**
     * Assign before refreshViews, because refreshViews reads orderInfo with !!.
     */
    override fun getOrderDetailSuccess(t: OrderInfo) {
        this.orderInfo = t
        refreshViews()
    }

    override fun getOrderDetailFailed(s: String) {
        showToast(s)
    }

    override fun cancelOrderSuccess(s: String) {
        showToast(s)
        // The events are posted before finish() so that subscribers still receive them while this
        // screen closes.
        EventBus.getDefault().post(RefreshEvent(-1))
        EventBus.getDefault().post(ExitEvent(-1))
        finish()
    }

    override fun cancelOrderFailed(s: String) {
        showToast(s)
    }

    private fun initRentPersonList() {
        rv_rent_persons.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_rent_persons.itemAnimator = DefaultItemAnimator()
        // The anonymous adapter captures rentPersons by reference, so refreshViews can refill the
        // same list in place.
        rv_rent_persons.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(activity).inflate(R.layout.item_rent_person_in_deatil, parent, false)
                return RentPersonHolder(v)
            }

            override fun getItemCount(): Int {
                return rentPersons.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as RentPersonHolder).nameView.text = rentPersons[position].customer ?: ""
                holder.identityView.text = rentPersons[position].idCard ?: ""
                holder.phoneView.text = rentPersons[position].phone ?: ""
            }
        }
    }

    private fun initOrderMoneyList() {
        rv_order_money.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_order_money.itemAnimator = DefaultItemAnimator()
        // Same pattern as the tenant list, but backed by orderMoneys.
        rv_order_money.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(activity).inflate(R.layout.item_order_money_in_detail, parent, false)
                return OrderMoneyHolder(v)
            }

            override fun getItemCount(): Int {
                return orderMoneys.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as OrderMoneyHolder).typeView.text = LandlordEnums.ChargeType.fromCode(orderMoneys[position].financialType).label
                holder.payView.text = LandlordEnums.PaymentMethod.fromCode(orderMoneys[position].payType).label
                holder.valueView.text = "¥" + orderMoneys[position].price
            }
        }
    }

    /**
     * Rebuilds every view from orderInfo. It runs on each successful load, including reloads, so
     * it clears both lists first to avoid duplicates.
     */
    private fun refreshViews() {
        this.rentPersons.clear()
        // The main tenant comes from top-level order fields, so it is wrapped in a CustomerPo and
        // always placed first, ahead of any otherCustomerList entries.
        val po = CustomerPo()
        po.customer = orderInfo!!.customer
        po.phone = orderInfo!!.phone
        po.idCard = orderInfo!!.idCard
        this.rentPersons.add(po)
        // A null or empty otherCustomerList leaves only the main tenant in the list.
        if (orderInfo!!.otherCustomerList != null && orderInfo!!.otherCustomerList.size > 0) {
            this.rentPersons.addAll(orderInfo!!.otherCustomerList)
        }
        rv_rent_persons.adapter?.notifyDataSetChanged()

        tv_order_detail_room_name.text = "${this.orderInfo?.roomNo}"
        // formatDate picks the pattern from orderType, so start and end show a time only for
        // hourly rooms.
        tv_order_deatil_in_time.text = formatDate(orderInfo?.startTime)
        tv_order_deatil_out_time.text = formatDate(orderInfo?.endTime)
        tv_order_deatil_last_time.text = "${orderInfo?.timeStep}晚"
        tv_order_detail_price.text = "¥${orderInfo?.totalPrice}"

        // The list must be refilled before updateTotals, which sums these entries.
        orderMoneys.clear()
        if (orderInfo!!.financialInfoList != null && orderInfo!!.financialInfoList.size > 0) {
            this.orderMoneys.addAll(orderInfo!!.financialInfoList)
        }
        rv_order_money.adapter?.notifyDataSetChanged()

        tv_postscripts.text = orderInfo?.remarks ?: ""

        tv_final_total_money.text = "¥ ${orderInfo?.totalPrice}"
        // Runs after orderMoneys is refilled; otherwise it would total the previous load's
        // entries.
        updateTotals()


        // Sets the badge and the two buttons per status. A code that matches no branch leaves
        // these views as they were.
        when (orderInfo!!.orderStatus) {
            LandlordEnums.OrderStatus.RESERVED.code -> {
                indicat_order_detail_checkin.text = "预订"
                indicat_order_detail_checkin.background = ContextCompat.getDrawable(activity, R.drawable.rect_trans_b_red_r2)
                indicat_order_detail_checkin.setTextColor(ContextCompat.getColor(activity, R.color.red))
                btn_ok.text = "办理入住"
                btn_ok.background = ContextCompat.getDrawable(activity, R.drawable.rect_orange_r2)
                // For a reserved order the main button starts the check-in flow through editOrder.
                btn_ok.setOnClickListener({ editOrder() })
                // The check-in button is only made visible when the start time is today. On other
                // days it keeps whatever visibility it already had.
                if (DateUtils.isToday(orderInfo?.startTime)) {
                    btn_ok.visibility = View.VISIBLE
                }
                btn_edit.visibility = View.VISIBLE
            }
            LandlordEnums.OrderStatus.CHECKED_IN.code -> {
                indicat_order_detail_checkin.text = "入住"
                indicat_order_detail_checkin.background = ContextCompat.getDrawable(activity, R.drawable.rect_trans_b_orange)
                indicat_order_detail_checkin.setTextColor(ContextCompat.getColor(activity, R.color.orangePrimary))
                btn_ok.text = "办理退房"
                btn_ok.background = ContextCompat.getDrawable(activity, R.drawable.rect_9999_r_2)
                // For a checked-in order the same button opens the settlement dialog, which leads
                // to check-out.
                btn_ok.setOnClickListener({ showSettleDialog() })
                btn_ok.visibility = View.VISIBLE
                btn_edit.visibility = View.VISIBLE
            }
            // Checked-out and cancelled orders hide both buttons, leaving the order read-only on
            // this screen except for the top-right menu.
            LandlordEnums.OrderStatus.CHECKED_OUT.code -> {
                indicat_order_detail_checkin.text = "退房"
                indicat_order_detail_checkin.background = ContextCompat.getDrawable(activity, R.drawable.rect_9999_r_2)
                indicat_order_detail_checkin.setTextColor(ContextCompat.getColor(activity, R.color.white))
                btn_ok.visibility = View.GONE
                btn_edit.visibility = View.GONE
            }
            LandlordEnums.OrderStatus.CANCEL.code -> {
                indicat_order_detail_checkin.text = "取消"
                indicat_order_detail_checkin.background = ContextCompat.getDrawable(activity, R.drawable.rect_9999_r_2)
                indicat_order_detail_checkin.setTextColor(ContextCompat.getColor(activity, R.color.white))
                btn_ok.visibility = View.GONE
                btn_edit.visibility = View.GONE
            }
        }


    }

    /**
     * A new popup is built on each tap, so the cancel item's visibility always reflects the
     * current orderInfo.
     */
    private fun showTopRightMenu() {
        val popup: EasyPopup = EasyPopup.create().setContentView(this, R.layout.layout_right_top_menu_order_detail)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setDimColor(Color.BLACK)
                .apply()

        val cancelView: View = popup.findViewById(R.id.menu_cancel_order)
        if (orderInfo != null) {
            // Cancel is offered for reserved, checked-in and checked-out orders. It is hidden for
            // any other status and when no order has loaded yet.
            if (orderInfo!!.orderStatus == LandlordEnums.OrderStatus.CHECKED_IN.code
                    || orderInfo!!.orderStatus == LandlordEnums.OrderStatus.RESERVED.code
                    || orderInfo!!.orderStatus == LandlordEnums.OrderStatus.CHECKED_OUT.code) {
                cancelView.visibility = View.VISIBLE
                cancelView.setOnClickListener {
                    // The popup is dismissed before the confirmation dialog opens, so the two
                    // never show together.
                    popup.dismiss()
                    showCancelDialog()
                }
            } else {
                cancelView.visibility = View.GONE
            }

        } else {
            cancelView.visibility = View.GONE
        }

        popup.findViewById<View>(R.id.menu_open_his).setOnClickListener {
            popup.dismiss()
            openHistory()
        }


        // The negative x offset of 14dp, converted to pixels, moves the dropdown left of the menu
        // anchor.
        popup.showAsDropDown(right_top_menu, -DensityUtils.dp2px(activity, 14F).toInt(), 0)
    }

    /**
     * Sums orderMoneys into two running values: deposits paid minus deposits refunded, and room
     * charges minus room refunds. Other charge types are ignored. For example, totalPrice 500 with
     * a 200 deposit and a 300 room charge gives payback 500 − 200 − 300 = 0. Adding a 200 deposit
     * refund makes deposit 0 and payback 200.
     */
    private fun updateTotals() {
        var total = 0.0
        var deposit = 0.0
        for (fmi in orderMoneys) {
            if (fmi.financialType == LandlordEnums.ChargeType.Deposit.code) {
                deposit += fmi.price
            } else if (fmi.financialType == LandlordEnums.ChargeType.BackDeposit.code) {
                deposit -= fmi.price
            } else if (fmi.financialType == LandlordEnums.ChargeType.RoomCharge.code) {
                total += fmi.price
            } else if (fmi.financialType == LandlordEnums.ChargeType.BackRoomCharge.code) {
                total -= fmi.price
            }
        }
        // Payback uses the order's totalPrice, not the sum of entries, so any difference between
        // the two shows up here.
        var payback: Double = orderInfo!!.totalPrice - deposit - total
        tv_total.text = "¥" + total
        tv_deposit.text = "¥" + deposit
        tv_payback.text = "¥" + payback
    }

    /**
     * Converts a stored timestamp in "yyyy-MM-dd HH:mm:ss" form to display form. A blank input
     * returns the zero placeholder without parsing.
     */
    private fun formatDate(orderDate: String?): String {
        if (StringUtils.isBlank(orderDate)) {
            return "0000/00/00"
        } else {
            val pattern = if (orderInfo?.orderType == LandlordEnums.RoomType.HOURLY_ROOM.code) {
                "yyyy/MM/dd HH:mm"
            } else {
                "yyyy/MM/dd"
            }
            // A non-blank string that does not match the input pattern makes parse throw a
            // ParseException. That exception is not caught here.
            return SimpleDateFormat(pattern).format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderDate))
        }
    }

    private fun openHistory() {
        val intent = Intent(activity, OpenHisManagementActivity::class.java)
        // Passes orderId, not orderInfo, so history can open even if the detail load failed.
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, orderId)
        startActivity(intent)
    }

    /**
     * Check-in path: differs from goToEditOrder only in the CHECK_IN state extra. The target
     * screen receives the whole order serialized to JSON.
     */
    private fun editOrder() {
        if (orderInfo == null) {
            showError("未获取到订单信息")
            return
        }
        val intent = Intent(activity, EditOrderDetailActivity::class.java)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.CHECK_IN)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS_2, orderInfo?.orderType)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(orderInfo))
        startActivity(intent)
    }


    private fun showCancelDialog() {
        AlertDialog.Builder(activity)
                .setTitle("取消订单")
                .setMessage("是否确认取消订单")
                .setNegativeButton("点错了", { dialog: DialogInterface?, _: Int ->
                    dialog?.dismiss()
                })
                .setPositiveButton("取消订单", { _: DialogInterface?, _: Int ->
                    presenter.cancelOrder(orderInfo)
                })
                .create()
                .show()
    }

    /**
     * Edit path used by btn_edit. Same extras as editOrder but with the CHECK_EDIT state.
     */
    private fun goToEditOrder() {
        if (orderInfo == null) {
            showError("未获取到订单信息")
            return
        }
        val intent = Intent(activity, EditOrderDetailActivity::class.java)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.CHECK_EDIT)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS_2, orderInfo?.orderType)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(orderInfo))
        startActivity(intent)
    }

    /**
     * A stateless singleton that only dismisses the dialog, so one instance can serve every
     * check-out dialog.
     */
    private object CheckOutDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Takes the order as a parameter instead of reading the field, so the settlement path can pass
     * a modified copy while the direct path passes orderInfo.
     */
    private fun showCheckOutDialog(orderInfo: OrderInfo?) {
        AlertDialog.Builder(activity)
                .setTitle("退房")
                .setMessage("是否确认办理退房")
                .setNegativeButton("点错了", CheckOutDismissListener)
                .setPositiveButton("退房", { _: DialogInterface?, _: Int ->
                    presenter.checkOutOrder(orderInfo)
                })
                .create()
                .show()
    }


    /**
     * A stateless dismiss listener for the settlement dialog. Tapping it returns without checking
     * out.
     */
    private object SettleDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * An order whose depositPrice is exactly zero skips settlement and goes straight to the
     * check-out confirmation. Any other value, including a null orderInfo, shows the refund prompt
     * first.
     */
    private fun showSettleDialog() {
        if (orderInfo != null && orderInfo!!.depositPrice == 0.toDouble()) {
            showCheckOutDialog(orderInfo)
            return
        }
        AlertDialog.Builder(activity)
                .setTitle("清算")
                .setMessage("需退押金：￥" + "${orderInfo?.depositPrice}" + "\n是否已退还押金？")
                .setNegativeButton("再等等", SettleDismissListener)
                .setPositiveButton("已退还", { _: DialogInterface?, _: Int ->

                    // work on a copy so the displayed order stays unchanged
                    val settledOrder = Gson().fromJson(Gson().toJson(orderInfo), OrderInfo::class.java)
                    // The Gson round trip can produce a null financialInfoList. It is created here
                    // so the refund entry below has a list to be added to.
                    if (settledOrder != null && settledOrder.financialInfoList == null) {
                        settledOrder.financialInfoList = ArrayList()
                    }
                    // The refund is recorded as a BackDeposit cash entry for the full
                    // depositPrice, so updateTotals would subtract it from the deposit once the
                    // server returns it.
                    val details = FinancialInfo()
                    details.description = "退还押金"
                    details.financialType = LandlordEnums.ChargeType.BackDeposit.code
                    details.payType = LandlordEnums.PaymentMethod.Cash.code
                    details.price = orderInfo?.depositPrice ?: 0.toDouble()
                    settledOrder?.financialInfoList?.add(details)
                    showCheckOutDialog(settledOrder)

                })
                .create()
                .show()
    }


    /**
     * Delivered on the main thread, since the reload ends in view updates. It refetches with the
     * stored orderId whenever an ExitEvent reaches this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: ExitEvent) {
        presenter.getOrderDetail(orderId)
    }

    /**
     * Looks up the three TextViews once, when the holder is created, so binding only sets text.
     */
    private class RentPersonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public val nameView: TextView = itemView.findViewById(R.id.tv_rent_name)
        public val identityView: TextView = itemView.findViewById(R.id.tv_identity_no)
        public val phoneView: TextView = itemView.findViewById(R.id.tv_phone)

    }


    /**
     * Caches the type, amount and payment-method views for one money row.
     */
    private class OrderMoneyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public val typeView: TextView = itemView.findViewById(R.id.indicat_money_type)
        public val valueView: TextView = itemView.findViewById(R.id.tv_money_value)
        public val payView: TextView = itemView.findViewById(R.id.tv_pay_type)
    }

}
