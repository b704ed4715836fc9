/*
 * Lets the user edit a room order (its guests, extra charges, stay dates and remarks) and sends it
 * back through EditOrderDetailPresenter. initListener reads the mode, the room type and a JSON
 * OrderInfo from the intent, asks the presenter for pricing and binds the order into the views.
 * Two RecyclerViews are backed by rentPersonList and orderMoneyList, and per-row text watchers
 * write each edit straight back into those lists by bound position. Pricing arrives in
 * getPreMakeOrderInfoSuccess, and refreshTotals does nothing until it has. Date changes go through
 * presenter.testOrderDate and come back in testOrderDateSuccess, and submitOrder collects every
 * list and field into one presenter.editOrder call.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.ExitEvent
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.presenter.EditOrderDetailPresenter
import cn.obdarix.key.landlord.mvp.view.EditOrderDetailView
import cn.obdarix.key.landlord.po.CustomerPo
import cn.obdarix.key.landlord.po.FinancialInfo
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.PreMakeOrderInfo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.DateUtils
import cn.obdarix.key.landlord.util.DensityUtils
import cn.obdarix.key.landlord.util.StringUtils
import cn.obdarix.key.landlord.widget.DecimalInputWatcher
import cn.obdarix.key.landlord.widget.IndexedTextWatcher
import cn.obdarix.key.landlord.widget.SwipeItemLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.dorbera.ididentity.IdentityRecognizer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import key.open.cn.session.UserSession
import key.open.cn.permissionhelper.PermissionHelper
import key.open.cn.permissionhelper.Permissions
import kotlinx.android.synthetic.main.activity_edit_order_detail.*
import kotlinx.android.synthetic.main.item_order_money.view.*
import org.greenrobot.eventbus.EventBus
import wind.thousand.com.common.image.ImageLoader
import wind.thousand.com.common.timer.TimerManager

/**
 * Serves as the presenter's view callback and as the single click listener for the six buttons
 * wired in initView.
 */
class EditOrderDetailActivity : ToolbarActivity<EditOrderDetailPresenter>(),
        View.OnClickListener, EditOrderDetailView {

    override fun getLayoutId() = R.layout.activity_edit_order_detail

    /**
     * The two adapters read rentPersonList and orderMoneyList when asked for counts and rows, so
     * they can be attached here before bindOrderInfo fills the lists.
     */
    override fun initView() {
        super.initView()

        // The right toolbar menu only closes the screen; onRightMenuClick calls finish without
        // saving anything.
        setRightMenu(true, "取消")

        setupRentPersonList()
        setupOrderMoneyList()


        btn_add_additional_person.setOnClickListener(this)
        btn_add_additional_money.setOnClickListener(this)
        btn_open_money_delete.setOnClickListener(this)
        btn_check_in_ok.setOnClickListener(this)
        ct_order_detail.setOnClickListener(this)
        btn_confirm_date.setOnClickListener(this)
    }

    private fun setupRentPersonList() {
        rv_rent_persons.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Adds an 8dp gap above every guest row, including the first.
        rv_rent_persons.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = DensityUtils.dp2px(activity, 8f).toInt()
            }
        })
        rv_rent_persons.itemAnimator = DefaultItemAnimator()

        rv_rent_persons.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_rent_person, p0, false)
                // Each holder gets its three watchers once, at creation, and they are attached in
                // the holder's init block. onBindViewHolder only moves their position, so a
                // recycled holder's watchers always write into the row it currently shows.
                val nameWatcher: IndexedTextWatcher = object : IndexedTextWatcher() {
                    override fun onTextChanged(position: Int, p1: CharSequence?) {
                        rentPersonList[position].customer = p1?.toString() ?: ""
                    }
                }
                val idCardWatcher: IndexedTextWatcher = object : IndexedTextWatcher() {
                    override fun onTextChanged(position: Int, p1: CharSequence?) {
                        rentPersonList[position].idCard = p1?.toString() ?: ""
                    }
                }
                val phoneWatcher: IndexedTextWatcher = object : IndexedTextWatcher() {
                    override fun onTextChanged(position: Int, p1: CharSequence?) {
                        rentPersonList[position].phone = p1?.toString() ?: ""
                    }
                }
                return RentPersonHolder(view, nameWatcher, idCardWatcher, phoneWatcher)
            }

            override fun getItemCount(): Int {
                return rentPersonList.size
            }

            override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
                val vh = p0 as RentPersonHolder
                // Row 0 is the main guest that submitOrder sends as the customer, so its header
                // layout is hidden; every later row shows it.
                if (p1 == 0) {
                    vh.getHeadLayout().visibility = View.GONE
                } else {
                    vh.getHeadLayout().visibility = View.VISIBLE
                }
                // The positions are set before setText because setText fires the attached
                // watchers. Updating the position first makes that echo write the row's own value
                // back into the row being bound, not into the row the holder showed before.
                vh.nameWatcher?.setPosition(p1)
                vh.idCardWatcher?.setPosition(p1)
                vh.phoneWatcher?.setPosition(p1)
                vh.getNameEdit().setText(rentPersonList[p1].customer ?: "")
                vh.getIdCardEdit().setText(rentPersonList[p1].idCard ?: "")
                vh.getPhoneEdit().setText(rentPersonList[p1].phone ?: "")
            }


            // Holds one guest row's views. The delete and recognize taps are routed back to the
            // activity with the holder's current adapter position.
            inner class RentPersonHolder(itemView: View,
                                         val nameWatcher: IndexedTextWatcher?,
                                         val idCardWatcher: IndexedTextWatcher?,
                                         val phoneWatcher: IndexedTextWatcher?)
                : RecyclerView.ViewHolder(itemView), View.OnClickListener {

                private val ctHead: ConstraintLayout = itemView.findViewById(R.id.ct_head_item_rent_person)

                private val tvDelete: TextView = itemView.findViewById(R.id.tv_item_rent_person_delete)
                private val etName: EditText = itemView.findViewById(R.id.et_rent_name)
                private val icRecognize: ImageView = itemView.findViewById(R.id.ic_identity_recognize)
                private val etIdCard: EditText = itemView.findViewById(R.id.et_identity_no)
                private val etPhone: EditText = itemView.findViewById(R.id.et_phone_no)

                fun getHeadLayout() = ctHead

                fun getNameEdit() = etName
                fun getIdCardEdit() = etIdCard
                fun getPhoneEdit() = etPhone

                init {
                    tvDelete.setOnClickListener(this)
                    icRecognize.setOnClickListener(this)

                    etName.addTextChangedListener(nameWatcher)
                    etIdCard.addTextChangedListener(idCardWatcher)
                    etPhone.addTextChangedListener(phoneWatcher)
                }

                /**
                 * adapterPosition is read at tap time, so rows that have shifted after a deletion
                 * still report their current index.
                 */
                override fun onClick(p0: View?) {
                    when (p0?.id) {
                        R.id.tv_item_rent_person_delete -> showDeleteDialog(adapterPosition)

                        R.id.ic_identity_recognize -> startIdCardRecognize(adapterPosition)
                    }
                }
            }
        }
    }

    /**
     * Builds the charge list: one row per FinancialInfo, with a swipe touch listener and a delete
     * button per row.
     */
    private fun setupOrderMoneyList() {
        rv_order_money.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_order_money.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Rows are separated by a 1dp gap above each one.
                outRect.top = DensityUtils.dp2px(activity, 1f).toInt()
            }
        })
        rv_order_money.itemAnimator = DefaultItemAnimator()
        // Registers SwipeItemLayout's touch listener on the list so its rows respond to swipes.
        rv_order_money.addOnItemTouchListener(SwipeItemLayout.SwipeItemTouchListener(activity))
        rv_order_money.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_order_money, p0, false)
                val editView: EditText = view.findViewById(R.id.tv_money_value)
                // Every edit stores the parsed price into the bound row and recomputes the totals
                // at once. For example, typing 12.5 stores 12.5, and clearing the field stores 0.
                val listener = object : DecimalInputWatcher.TextChangeListener {
                    override fun onTextChanged(pos: Int, text: CharSequence?) {
                        // text that is no number yet, such as ".", counts as 0
                        orderMoneyList[pos].price = if (StringUtils.isBlank(text)) 0.toDouble() else text!!.toString().toDoubleOrNull() ?: 0.toDouble()
                        refreshTotals()
                    }
                }
                val watcher: IndexedTextWatcher = DecimalInputWatcher(editView, listener)
                return OrderMoneyHolder(view, watcher)
            }

            override fun getItemCount(): Int {
                return orderMoneyList.size
            }

            // The position is set before setText for the same reason as in the guest list: the
            // echoed change must land on this row and trigger refreshTotals with its own price.
            override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
                (p0 as OrderMoneyHolder).watcher?.setPosition(p1)
                p0.tvMoneyType.text = orderMoneyList[p1].description
                p0.tvPayType.text = LandlordEnums.PaymentMethod.fromCode(orderMoneyList[p1].payType).label
                // A price of exactly 0, which every newly added charge has, shows an empty field.
                // An empty field parses back to 0, so the round trip is stable.
                val value = if (orderMoneyList[p1].price == 0.toDouble()) "" else orderMoneyList[p1].price.toString()
                p0.etMoneyValue.setText(value)
            }

            // Holds one charge row. The delete button removes the row at its current adapter
            // position through removeOrderMoney.
            inner class OrderMoneyHolder(itemView: View, val watcher: IndexedTextWatcher?)
                : RecyclerView.ViewHolder(itemView), View.OnClickListener {
                val tvMoneyType: TextView = itemView.indicat_money_type
                val etMoneyValue: EditText = itemView.tv_money_value
                val tvPayType: TextView = itemView.tv_pay_type
                private val btnDel:TextView = itemView.btn_del

                override fun onClick(p0: View?) {
                    removeOrderMoney(adapterPosition)
                }

                init {
                    btnDel.setOnClickListener(this)

                    etMoneyValue.addTextChangedListener(watcher)
                }
            }
        }
    }

    override fun initListener() {

        // Missing extras fall back to check-in mode and a common room. Note that orderStatus holds
        // a MakeOrderState value, not an order status code.
        orderStatus = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.CHECK_IN)
        roomType = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS_2, LandlordEnums.RoomType.COMMON_ROOM.code)

        // Gson returns null for a missing JSON extra, and every later read of orderInfo in this
        // class uses safe calls except the info!! in the CHECK_EDIT branch of bindOrderInfo.
        orderInfo = Gson().fromJson(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1), OrderInfo::class.java)

        // The pricing reply arrives later in getPreMakeOrderInfoSuccess or
        // getPreMakeOrderInfoFailed. Failure closes the screen.
        presenter.preMakeOrderInfo(orderInfo?.orderId, roomType, orderInfo?.roomId,
                orderInfo?.roomTypeManagementId, orderInfo?.startTime, orderInfo?.timeStep)

        bindOrderInfo(orderInfo)
    }

    /**
     * Fills the header labels and the guest and charge lists from the order, then styles the
     * indicator, the title and the submit button by orderStatus.
     */
    private fun bindOrderInfo(info: OrderInfo?) {
        tv_order_detail_room_name.text = "${info?.roomNo}"
        tv_order_deatil_in_time.text = formatDate(info?.startTime)
        tv_order_deatil_out_time.text = formatDate(info?.endTime)
        tv_order_deatil_last_time.text = "${info?.timeStep}晚"

        // A null order or an order status of 0 starts with one blank main-guest row, and leaves
        // the charges and remarks unchanged. Otherwise the main guest is rebuilt from the order's
        // own fields, followed by its other customers.
        if (info == null || info.orderStatus == 0) {
            rentPersonList.clear()
            rentPersonList.add(CustomerPo())
            rv_rent_persons?.adapter?.notifyDataSetChanged()
        } else {
            rentPersonList.clear()
            val main = CustomerPo().apply {
                customer = info.customer
                phone = info.phone
                idCard = info.idCard
            }
            rentPersonList.add(main)
            if (info.otherCustomerList != null && info.otherCustomerList.size > 0) {
                rentPersonList.addAll(info.otherCustomerList)
            }
            rv_rent_persons.adapter?.notifyDataSetChanged()

            // Charges are replaced wholesale with the order's financialInfoList, and an absent
            // list leaves the charge list empty.
            orderMoneyList.clear()
            if (info.financialInfoList != null && info.financialInfoList.size > 0) {
                orderMoneyList.addAll(info.financialInfoList)
            }
            rv_order_money.adapter?.notifyDataSetChanged()

            et_postscripts.setText(info.remarks ?: "")
        }

        // Hourly rooms hide the re-choose arrow. The ct_order_detail click is still registered in
        // initView.
        if (roomType == LandlordEnums.RoomType.HOURLY_ROOM.code) {
            iv_rechoose_arrow.visibility = View.GONE
        }

        val indicate = findViewById<TextView>(R.id.indicat_order_detail_checkin)
        val okBtn = findViewById<TextView>(R.id.btn_check_in_ok)

        // Each of the four MakeOrderState values sets the title, the indicator and the submit
        // button. Any other value keeps the layout's defaults.
        when (orderStatus) {
            AppConstants.MakeOrderState.PRE_CHECK -> {
                setToolbarTitle("预订")

                indicate.text = "预订"
                indicate.background = ContextCompat.getDrawable(activity, R.drawable.rect_trans_b_red_r2)
                indicate.setTextColor(ContextCompat.getColor(activity, R.color.red))

                okBtn.text = "预定房间"
                okBtn.background = ContextCompat.getDrawable(activity, R.drawable.rect_red_r2)
            }

            AppConstants.MakeOrderState.CHECK_IN -> {
                setToolbarTitle("办理入住")

                indicate.text = "入住"
                indicate.background = ContextCompat.getDrawable(activity, R.drawable.rect_trans_b_orange)
                indicate.setTextColor(ContextCompat.getColor(activity, R.color.orangePrimary))

                okBtn.text = "办理入住"
                okBtn.background = ContextCompat.getDrawable(activity, R.drawable.rect_orange_r2)
            }

            AppConstants.MakeOrderState.CHECK_ADDING_OLD -> {
                setToolbarTitle("补录")

                indicate.text = "退房"
                indicate.background = ContextCompat.getDrawable(activity, R.drawable.rect_9999_r_2)
                indicate.setTextColor(ContextCompat.getColor(activity, R.color.white))

                okBtn.text = "补录"
                okBtn.background = ContextCompat.getDrawable(activity, R.drawable.rect_orange_r2)
            }

            AppConstants.MakeOrderState.CHECK_EDIT -> {
                setToolbarTitle("修改订单")

                // This branch needs a parsed order, since the label comes from the order's own
                // status code.
                indicate.text = LandlordEnums.OrderStatus.fromCode(info!!.orderStatus).label
                indicate.background = ContextCompat.getDrawable(activity, R.drawable.rect_trans_b_orange)
                indicate.setTextColor(ContextCompat.getColor(activity, R.color.orangePrimary))

                okBtn.text = "修改"
                okBtn.background = ContextCompat.getDrawable(activity, R.drawable.rect_orange_r2)
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_add_additional_person -> addRentPerson()


            R.id.btn_add_additional_money -> showOrderMoneyTypePicker()
            R.id.btn_check_in_ok -> submitOrder()

            R.id.ct_order_detail -> onOrderDetailClick()

            R.id.btn_confirm_date -> onConfirmDateClick()
        }
    }


    /**
     * Handles two results: a photo for ID-card recognition, and a re-chosen room and time. Any
     * other request code only reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.INTENT_REQUEST.REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The loading indicator appears only if the work is still running after 200 ms and
                // the screen is resumed. Each path that hides it checks resumed as well.
                TimerManager.getInstance(EditOrderDetailActivity::class.java.name).delayAction(200) {
                    if (resumed) {
                        setLoading(true)
                    }
                }
                // The picked image is loaded as Base64 off the photo's Uri, observed on the main
                // thread, and then handed to IdentityRecognizer. Failures from either step end in
                // a toast and hide the loader.
                val uri: Uri? = data!!.getParcelableExtra("data")
                TimerManager.getInstance(HomeActivity::class.java.name).add(
                        ImageLoader.loadBase64(activity, uri)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    IdentityRecognizer().recognize(it, object : IdentityRecognizer.Callback {
                                        override fun onFailed(errorMessage: String?) {
                                            showToast(errorMessage)
                                            if (resumed) {
                                                setLoading(false)
                                            }
                                        }

                                        override fun onSuccess(map: Map<*, *>) {

                                            // Expects the result map to hold a words_result map
                                            // whose two named fields are maps with a words entry.
                                            // A missing field makes the cast throw inside the
                                            // callback.
                                            val name: Any? = (((map["words_result"] as Map<*, *>)["姓名"]) as Map<*, *>)["words"]
                                            val id: Any? = (((map["words_result"] as Map<*, *>)["公民身份号码"]) as Map<*, *>)["words"]
                                            if (resumed) {
                                                setLoading(false)
                                            }

                                            // The row index is read back from the same
                                            // INTENT_DATA_1 key that startIdCardRecognize put on
                                            // the request, and -1 means the result intent did not
                                            // carry it.
                                            val idx = data.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, -1)

                                            if (idx == -1) {
                                                showToast("下标错误")
                                            } else {
                                                // The recognized values overwrite that row's ID and
                                                // name, and the whole list is redrawn so the
                                                // EditTexts show them.
                                                rentPersonList[idx].idCard = id as String?
                                                rentPersonList[idx].customer = name as String?
                                                findViewById<RecyclerView>(R.id.rv_rent_persons).adapter?.notifyDataSetChanged()
                                                showToast("识别成功")
                                            }
                                        }
                                    })
                                }, {
                                    // the photo could not be read
                                    showToast(it.message)
                                    if (resumed) {
                                        setLoading(false)
                                    }
                                }))
            }
        } else if (requestCode == AppConstants.INTENT_REQUEST.REQUEST_RECHOOSE_ROOM_AND_TIME) {
            if (resultCode == RESULT_OK) {
                // A new room or time from the picker screen replaces orderInfo. Pricing is
                // requested again before the room and time labels are redrawn from it.
                orderInfo = Gson().fromJson(data?.getStringExtra(AppConstants.INTENT_DATA.INTENT_BACK_DATA_1), OrderInfo::class.java)
                presenter.preMakeOrderInfo(orderInfo?.orderId, roomType, orderInfo?.roomId,
                        orderInfo?.roomTypeManagementId, orderInfo?.startTime, orderInfo?.timeStep)
                tv_order_detail_room_name.text = "${orderInfo?.roomNo}"
                refreshTimeViews()
            }
        }

        // super is called for every request code, after this class's own handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The order being edited. It is replaced when the room is re-chosen, and its start, nights and
     * end are rewritten by testOrderDateSuccess.
     */
    private var orderInfo: OrderInfo? = null
    /**
     * Pricing for the current room and dates. It stays null until the first success, and while it
     * is null refreshTotals returns early and submitOrder sends a null total.
     */
    private var preMakeOrderInfo: PreMakeOrderInfo? = null
    /**
     * Index 0 is the main guest and later indices are companions. The guest-row watchers mutate
     * these objects in place.
     */
    private val rentPersonList: java.util.ArrayList<CustomerPo> = arrayListOf()
    /**
     * Charges shown in rv_order_money. addOrderMoney inserts new ones at index 0, and price edits
     * are written into these objects directly.
     */
    private val orderMoneyList: java.util.ArrayList<FinancialInfo> = arrayListOf()
    private var orderStatus: Int = AppConstants.MakeOrderState.CHECK_IN
    private var roomType: Int = LandlordEnums.RoomType.COMMON_ROOM.code

    /**
     * Both price labels show the raw totalPrice, and refreshTotals then derives the spent, deposit
     * and payback figures from it.
     */
    override fun getPreMakeOrderInfoSuccess(t: PreMakeOrderInfo) {
        preMakeOrderInfo = t

        tv_order_detail_price.text = "¥" + preMakeOrderInfo?.totalPrice
        tv_final_total_money.text = "¥" + preMakeOrderInfo?.totalPrice
        refreshTotals()
    }

    override fun getPreMakeOrderInfoFailed(s: String) {
        showToast(s)
        finish()
    }

    /**
     * Posts ExitEvent(-1) on the default EventBus before finishing, so any subscriber can react to
     * the saved order.
     */
    override fun makeOrderSuccess(s: String) {
        showToast(s)
        EventBus.getDefault().post(ExitEvent(-1))
        finish()
    }

    override fun makeOrderFailed(s: String) {
        showToast(s)
    }

    /**
     * Accepts the checked dates: start and nights are copied into orderInfo, and end is start plus
     * timeStep days at the same clock time. For example, a 14:00 start with timeStep 3 ends at
     * 14:00 three days later. The pricing is then applied as in getPreMakeOrderInfoSuccess.
     */
    override fun testOrderDateSuccess(t: PreMakeOrderInfo) {
        orderInfo?.startTime = t.startTime
        orderInfo?.timeStep = t.timeStep
        // The same pattern the order strings use everywhere in this class: yyyy-MM-dd HH:mm:ss.
        val originDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val cal = Calendar.getInstance()
        cal.time = originDate.parse(t.startTime)
        cal.add(Calendar.DATE, t.timeStep)
        orderInfo?.endTime = originDate.format(cal.time)
        getPreMakeOrderInfoSuccess(t)
        refreshTimeViews()
    }

    override fun testOrderDateFailed(s: String) {
        showToast(s)
    }

    override fun onRightMenuClick() {
        super.onRightMenuClick()

        finish()
    }

    /**
     * Redraws the three date labels from orderInfo. It is called after a room re-choice and after
     * a date check.
     */
    private fun refreshTimeViews() {
        tv_order_deatil_in_time.text = formatDate(orderInfo?.startTime)
        tv_order_deatil_out_time.text = formatDate(orderInfo?.endTime)
        tv_order_deatil_last_time.text = "${orderInfo?.timeStep}晚"
    }

    /**
     * Blank input gives a fixed placeholder. Otherwise a yyyy-MM-dd HH:mm:ss string is reformatted
     * with slashes, keeping HH:mm only for hourly rooms, so a 09:30 start shows its time only on
     * an hourly order.
     */
    private fun formatDate(str: String?): String {
        return if (StringUtils.isBlank(str)) {
            "0000/00/00"
        } else {
            val sdfRes = if (roomType == LandlordEnums.RoomType.HOURLY_ROOM.code) {
                SimpleDateFormat("yyyy/MM/dd HH:mm")
            } else {
                SimpleDateFormat("yyyy/MM/dd")
            }
            sdfRes.format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str))
        }
    }

    /**
     * Sends the current mode and the order as JSON. The updated order comes back under
     * REQUEST_RECHOOSE_ROOM_AND_TIME in onActivityResult.
     */
    private fun onOrderDetailClick() {
        val intent = Intent(activity, ReChooseOrderRoomAndTimeActivity::class.java)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, orderStatus)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(orderInfo))
        startActivityForResult(intent, AppConstants.INTENT_REQUEST.REQUEST_RECHOOSE_ROOM_AND_TIME)
    }

    /**
     * Appends a blank companion row. Its fields fill in through the row's watchers as the user
     * types.
     */
    private fun addRentPerson() {
        rentPersonList.add(CustomerPo())
        rv_rent_persons?.adapter?.notifyDataSetChanged()
    }

    /**
     * Two gates come first: the session must hold the ID-card recognition menu function, then the
     * camera permission must be granted. Only then is the photo screen opened in camera mode, with
     * the row index carried as INTENT_DATA_1 so the result can be matched to the row.
     */
    private fun startIdCardRecognize(position: Int) {
        val isHomeAppIdCardIdentification = UserSession.instance.hasPermission(LandlordEnums.MenuFunction.HomeStayApp_IdCardIdentification.code)
        if (!isHomeAppIdCardIdentification) {
            showToast("请先开通")
        } else {
            PermissionHelper().needPermission(activity, object : PermissionHelper.PermissionCallBack {
                override fun permissionGranted() {

                    val intent = Intent(activity, DefaultChoosePhotoActivity::class.java)
                    intent.putExtra(DefaultChoosePhotoActivity.getTypeKey(), LandlordEnums.ImageSource.CAMERA.code)
                    intent.putExtra(DefaultChoosePhotoActivity.getRatioKey(), 1.59)
                    intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, position)
                    startActivityForResult(intent, AppConstants.INTENT_REQUEST.REQUEST_TAKE_PHOTO)
                }

                override fun permissionRefused() {

                }
            }, Permissions.Camera)
        }
    }

    /**
     * Maps the screen mode to an order status code: PRE_CHECK gives RESERVED, CHECK_IN gives
     * CHECKED_IN and CHECK_ADDING_OLD gives CHECKED_OUT. CHECK_EDIT keeps the order's current
     * status.
     */
    private fun submitOrder() {

        var options: Int? = null
        if (orderStatus == AppConstants.MakeOrderState.PRE_CHECK) {
            options = LandlordEnums.OrderStatus.RESERVED.code
        } else if (orderStatus == AppConstants.MakeOrderState.CHECK_IN) {
            options = LandlordEnums.OrderStatus.CHECKED_IN.code
        } else if (orderStatus == AppConstants.MakeOrderState.CHECK_ADDING_OLD) {
            options = LandlordEnums.OrderStatus.CHECKED_OUT.code
        } else if (orderStatus == AppConstants.MakeOrderState.CHECK_EDIT) {
            options = orderInfo?.orderStatus
        }
        val orderId = orderInfo?.orderId
        // The session's recent home stay id is a string converted with toInt, so a non-numeric
        // value throws here.
        val homeStayId = UserSession.instance.recentHomeStayId?.toInt()
        val roomId = orderInfo?.roomId
        val roomTypeId = orderInfo?.roomTypeManagementId
        val guestType = LandlordEnums.GuestType.Guest.code
        // This local shadows the orderStatus field: from here on the name means the order status
        // code, falling back to CHECKED_IN when no mode matched or the order had no status.
        val orderStatus = options ?: LandlordEnums.OrderStatus.CHECKED_IN.code
        val startTime = orderInfo?.startTime
        val timeStep = orderInfo?.timeStep
        val totalPrice = preMakeOrderInfo?.totalPrice
        // The customer fields sent with the order come from row 0 only.
        val customerName = rentPersonList[0].customer
        val customerPhone = rentPersonList[0].phone
        val cardId = rentPersonList[0].idCard
        val remarks = et_postscripts.text?.toString()
        // The live list is passed, not a copy, so it carries whatever prices the watchers last
        // wrote.
        val financialInfoList = orderMoneyList
        val descriptorList = getOtherRentPersons()

        presenter.editOrder(orderId, homeStayId, roomId, roomTypeId,
                guestType, orderStatus, roomType, startTime, timeStep, totalPrice, customerName,
                customerPhone, cardId, remarks, financialInfoList, descriptorList, preMakeOrderInfo?.roomFinalPrices)
    }

    /**
     * Returns a subList view over the companions, or null when only the main guest exists. For
     * example, with three rows it covers indices 1 and 2.
     */
    private fun getOtherRentPersons(): List<CustomerPo>? {
        return if (rentPersonList.size > 1) {
            rentPersonList.subList(1, rentPersonList.size)
        } else {
            null
        }
    }

    /**
     * The position is fixed when the row's delete is tapped, and the row is removed only if the
     * user confirms.
     */
    private fun showDeleteDialog(position: Int) {
        AlertDialog.Builder(activity)
                .setTitle("删除入住人")
                .setMessage("是否删除入住人")
                .setPositiveButton("删除", { _: DialogInterface?, _: Int ->
                    rentPersonList.removeAt(position)
                    // The whole list is redrawn, so every holder rebinds and its watchers pick up
                    // the new positions.
                    findViewById<RecyclerView>(R.id.rv_rent_persons)?.adapter?.notifyDataSetChanged()
                })
                .setNegativeButton("点错了", { dialog: DialogInterface?, _: Int ->
                    dialog?.dismiss()
                })
                .create()
                .show()
    }

    /**
     * Builds a two-column picker from the charge type labels and the payment method labels. The
     * selected indices are turned back into enum values through fromLabel.
     */
    private fun showOrderMoneyTypePicker() {
        val types = LandlordEnums.ChargeType.allLabels().toList()
        val methods = LandlordEnums.PaymentMethod.allLabels().toList()

        val picker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                addOrderMoney(LandlordEnums.ChargeType.fromLabel(types[options1]), LandlordEnums.PaymentMethod.fromLabel(methods[options2]))
            }
        }).setCancelColor(Color.GRAY)
                .setSubmitColor(ContextCompat.getColor(activity, R.color.orangePrimary))
                .build<String>()
        picker.setNPicker(types, methods, null)
        picker.show()
    }

    /**
     * New charges go to the top at price 0 and draw as an empty field. An unmatched type falls
     * back to a placeholder label with code 0, and so does an unmatched method. refreshTotals is
     * not needed because a zero price changes no sum.
     */
    private fun addOrderMoney(moneyType: LandlordEnums.ChargeType?, chargeType: LandlordEnums.PaymentMethod?) {
        orderMoneyList.add(0, FinancialInfo().apply {
            description = moneyType?.label ?: "未知"
            financialType = moneyType?.code ?: 0
            payType = chargeType?.code ?: 0
            price = 0.toDouble()
        })
        findViewById<RecyclerView>(R.id.rv_order_money)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Removes the charge and recomputes the totals, since the removed price no longer counts.
     */
    private fun removeOrderMoney(position: Int) {
        orderMoneyList.removeAt(position)
        findViewById<RecyclerView>(R.id.rv_order_money)?.adapter?.notifyDataSetChanged()
        refreshTotals()
    }

    /**
     * Chooses the picker bounds by mode. PRE_CHECK: the start may not be before today.
     * CHECK_ADDING_OLD: the end may not be after today. Editing a reserved order, or a checked-in
     * common room: the start may not move before the current start. In CHECK_IN with a common
     * room, the needCheckMinDate value of true skips building the date range, so only the current
     * start is offered and only the night count can change.
     */
    private fun onConfirmDateClick() {
        val origin = orderInfo?.startTime
        val today = Calendar.getInstance()
        today.time = Date(System.currentTimeMillis())

        if (orderStatus == AppConstants.MakeOrderState.PRE_CHECK) {
            showOrderDatePicker(origin, today.time, false, null, null)
        } else if (orderStatus == AppConstants.MakeOrderState.CHECK_IN) {
            if (roomType == LandlordEnums.RoomType.COMMON_ROOM.code) {
                showOrderDatePicker(origin, today.time, true, null, null)
            } else if (roomType == LandlordEnums.RoomType.HOURLY_ROOM.code) {

            }
        } else if (orderStatus == AppConstants.MakeOrderState.CHECK_ADDING_OLD) {
            showOrderDatePicker(origin, null, null, today.time, false)

        } else if (orderStatus == AppConstants.MakeOrderState.CHECK_EDIT) {
            if (orderInfo?.orderStatus == LandlordEnums.OrderStatus.RESERVED.code) {
                val maxDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(origin)
                showOrderDatePicker(origin, maxDate, false, null, null)

            } else if (orderInfo?.orderStatus == LandlordEnums.OrderStatus.CHECKED_IN.code) {
                if (roomType == LandlordEnums.RoomType.COMMON_ROOM.code) {
                    val minDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(origin)
                    showOrderDatePicker(origin, minDate, false, null, null)
                } else if (roomType == LandlordEnums.RoomType.HOURLY_ROOM.code) {

                }
            } else if (orderInfo?.orderStatus == LandlordEnums.OrderStatus.CANCEL.code) {

            } else if (orderInfo?.orderStatus == LandlordEnums.OrderStatus.CHECKED_OUT.code) {

            }

        }
    }

    /**
     * Deposits add to the deposit sum and deposit refunds subtract from it. Room charges add to
     * the spent sum and room charge refunds subtract from it, and other charge types are ignored.
     * For example, a total of 300 with a 500 deposit and 200 in room charges shows 200 spent, 500
     * deposit and 300-500-200 = -400 in tv_payback.
     */
    private fun refreshTotals() {
        if (preMakeOrderInfo == null) {
            return
        }
        var totalConsume = 0.0
        var totalBookDeposit = 0.0
        for (item in orderMoneyList) {
            when (item.financialType) {
                LandlordEnums.ChargeType.Deposit.code -> {
                    totalBookDeposit += item.price
                }
                LandlordEnums.ChargeType.BackDeposit.code -> {
                    totalBookDeposit -= item.price
                }
                LandlordEnums.ChargeType.RoomCharge.code -> {
                    totalConsume += item.price
                }
                LandlordEnums.ChargeType.BackRoomCharge.code -> {
                    totalConsume -= item.price
                }
            }
        }
        val total = preMakeOrderInfo!!.totalPrice
        val backDeposit = total - totalBookDeposit - totalConsume
        tv_total.text = "¥${DateUtils.formatDecimal(totalConsume)}"
        tv_deposit.text = "¥${DateUtils.formatDecimal(totalBookDeposit)}"
        tv_payback.text = "¥${DateUtils.formatDecimal(backDeposit)}"
    }

    /**
     * Builds two lists in lockstep: listDate holds Dates and dateOptions1 holds their yyyy/MM/dd
     * labels, so a picker index selects the same day in both. keepNeededLater counts the days
     * inserted before the centre, which makes it the centre's index.
     */
    private fun showOrderDatePicker(centDateStr: String?, minDate: Date?, needCheckMinDate: Boolean?,
                                    maxDate: Date?, needCheckMaxDate: Boolean?) {
        val centDate: Date = if (StringUtils.isBlank(centDateStr)) Date(System.currentTimeMillis()) else SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(centDateStr)
        val dateOptions1 = arrayListOf<String>()
        val listDate = arrayListOf<Date>()
        val numberOptions1 = arrayListOf<String>()
        val listDay = arrayListOf<Int>()

        val cal = Calendar.getInstance()
        cal.time = centDate
        listDate.add(cal.time)
        dateOptions1.add(SimpleDateFormat("yyyy/MM/dd").format(cal.time))
        var keepNeededLater = 0

        // Offer up to 30 days before and after the centre date, bounded by minDate / maxDate
        if (needCheckMinDate == null || needCheckMinDate == false) {
            for (i in 0 until 30) {
                cal.add(Calendar.DATE, -1)
                if (minDate != null && isEarlierDay(cal.time, minDate, false)) break
                // getTime returns a new Date each call, so later cal.add calls do not change the
                // entries already stored.
                listDate.add(0, cal.time)
                dateOptions1.add(0, SimpleDateFormat("yyyy/MM/dd").format(cal.time))
                keepNeededLater++
            }

            // The calendar is reset so that the forward walk starts from the centre again.
            cal.time = centDate
            for (i in 0 until 30) {
                cal.add(Calendar.DATE, 1)
                // With orEqual true, the walk stops at the first day that is on or after maxDate's
                // day.
                if (maxDate != null && isLaterDay(cal.time, maxDate, true)) break
                listDate.add(cal.time)
                dateOptions1.add(SimpleDateFormat("yyyy/MM/dd").format(cal.time))
            }
        }

        // Night counts run from 1 to 29, so listDay[i] is i + 1 and the label at index i matches.
        for (i in 1 until 30) {
            listDay.add(i)
            numberOptions1.add("${i}天")
        }

        // The end is the chosen start plus the chosen nights. The start may fall on minDate's day
        // but not before it, and the end may fall on maxDate's day but not after it. Valid picks
        // are sent to testOrderDate, and the answer comes back in testOrderDateSuccess or
        // testOrderDateFailed.
        val picker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
            val start = listDate[options1]
            val tmpCal = Calendar.getInstance()
            tmpCal.time = start
            tmpCal.add(Calendar.DATE, listDay[options2])
            val end = tmpCal.time

            if (minDate != null && !isLaterDay(start, minDate, true)) {
                showToast("开始日期不能早于${SimpleDateFormat("yyyy/MM/dd").format(minDate)}")
            } else if (maxDate != null && !isEarlierDay(end, maxDate, true)) {
                showToast("结束日期不能晚于${SimpleDateFormat("yyyy/MM/dd").format(maxDate)}")
            } else {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                presenter.testOrderDate(orderInfo?.orderId, roomType, orderInfo?.roomId, orderInfo?.roomTypeManagementId,
                        sdf.format(start.time), listDay[options2])
            }
        })
                .setCancelColor(Color.GRAY)
                .setSubmitColor(ContextCompat.getColor(activity, R.color.orangePrimary))
                .build<String>()
        picker.setNPicker(dateOptions1, numberOptions1, null)
        // Preselects the centre date and the order's current night count. For example, timeStep 3
        // selects index 2, labelled 3, and a null timeStep selects 1 night.
        picker.setSelectOptions(keepNeededLater, (orderInfo?.timeStep ?: 1) - 1)
        picker.show()
    }

    // Compares calendar days only; orEqual is the result when both dates fall on the same day
    fun isEarlierDay(d1: Date, d2: Date, orEqual: Boolean): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = d1
        cal2.time = d2

        // Year, month and day are read in the default calendar and time zone. Months are
        // zero-based, which does not affect the ordering.
        val y1 = cal1[Calendar.YEAR]
        val y2 = cal2[Calendar.YEAR]
        val m1 = cal1[Calendar.MONTH]
        val m2 = cal2[Calendar.MONTH]
        val day1 = cal1[Calendar.DAY_OF_MONTH]
        val day2 = cal2[Calendar.DAY_OF_MONTH]

        // Checks the year, then the month, then the day. For example, the same year with d1 in
        // March and d2 in May passes every false branch and returns true.
        return if (y1 > y2) {
            false
        } else if (y1 == y2 && m1 > m2) {
            false
        } else if (y1 == y2 && m1 == m2 && day1 > day2) {
            false
        } else if (y1 == y2 && m1 == m2 && day1 == day2) {
            orEqual
        } else {
            true
        }
    }

    // Compares calendar days only; orEqual is the result when both dates fall on the same day
    fun isLaterDay(d1: Date, d2: Date, orEqual: Boolean): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = d1
        cal2.time = d2

        val y1 = cal1[Calendar.YEAR]
        val y2 = cal2[Calendar.YEAR]
        val m1 = cal1[Calendar.MONTH]
        val m2 = cal2[Calendar.MONTH]
        val day1 = cal1[Calendar.DAY_OF_MONTH]
        val day2 = cal2[Calendar.DAY_OF_MONTH]

        // Mirrors isEarlierDay with every comparison reversed. For example, the same year and
        // month with day1 20 and day2 12 falls through to true.
        return if (y1 < y2) {
            false
        } else if (y1 == y2 && m1 < m2) {
            false
        } else if (y1 == y2 && m1 == m2 && day1 < day2) {
            false
        } else if (y1 == y2 && m1 == m2 && day1 == day2) {
            orEqual
        } else {
            true
        }
    }

}
