/*
 * Lets the user pick a new room and time span for an existing order on a room-state grid, then
 * returns the updated order to the caller. The launching intent supplies a mode and the order as
 * JSON. initListener reads them, sets the toolbar title, marks today and asks the presenter for
 * room state from the current time. getRoomStateSuccess removes the edited order from the loaded
 * orders, feeds dataProvider and fills the CellTable; the table's selection callbacks keep row,
 * columns and cells only when the mode allows that kind of selection. The confirm button turns
 * that selection into room and time fields, copies them onto the order and finishes with it as the
 * result.
 */
package cn.obdarix.key.landlord.ui

import android.animation.Animator
import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.ReChooseOrderRoomAndTimePresenter
import cn.obdarix.key.landlord.mvp.view.ReChooseOrderRoomAndTimeView
import cn.obdarix.key.landlord.po.CellTableDataProvider
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.RoomStatePo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.dorbera.celltable.CellPo
import com.dorbera.celltable.CellTable
import com.dorbera.celltable.ColumnPo
import com.dorbera.celltable.RowPo
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateChangedListener
import key.open.cn.session.UserSession
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ReChooseOrderRoomAndTimeActivity :
        ToolbarActivity<ReChooseOrderRoomAndTimePresenter>(),
        View.OnClickListener,
        ReChooseOrderRoomAndTimeView,
        OnDateChangedListener {


    /**
     * Order being edited, parsed from the intent JSON in initListener. Its orderId hides it from
     * the loaded orders, and saveOrderChanges updates it and returns it.
     */
    private var orderInfo: OrderInfo? = null

    /**
     * The last selection accepted from the table. row, columns and cells are always set together
     * and cleared together, and saveOrderChanges passes all three to dataProvider.cellToOrderInfo.
     */
    private var cells: ArrayList<CellPo>? = null

    private var row: RowPo? = null

    private var columns: ArrayList<ColumnPo>? = null

    /**
     * A MakeOrderState value from the intent. It picks the toolbar title and decides which table
     * callbacks may keep a selection.
     */
    private var orderMode: Int? = null

    /**
     * Created in onPreLayout. getRoomStateSuccess and saveOrderChanges dereference it with !!, so
     * it must exist before room state arrives or the confirm button is pressed.
     */
    private var dataProvider: CellTableDataProvider? = null

    override fun onPreLayout() {
        super.onPreLayout()
        dataProvider = CellTableDataProvider()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_re_choose_order_room_and_time
    }

    override fun initView() {
        super.initView()
        findViewById<ConstraintLayout>(R.id.ct_indication_time)
                .setOnClickListener(this)

        findViewById<CardView>(R.id.fab_back_to_today)
                .setOnClickListener(this)

        findViewById<TextView>(R.id.btn_re_choose_room_ok)
                .setOnClickListener(this)

        initCalendar()
        // The back-to-today card fades in when the table scrolls away from its center and fades
        // out when it returns. The visibility checks stop an animation from starting again while
        // the state has not changed.
        findViewById<CellTable>(R.id.table_view).setScrollingCenterListener(object : CellTable.ScrollingCenterListener {
            override fun scrollingCenter(isCenter: Boolean) {
                if (isCenter && findViewById<CardView>(R.id.fab_back_to_today).visibility == View.VISIBLE) {
                    YoYo.with(Techniques.FadeOut)
                            .duration(AppConstants.DEFAULT_ANIM_DURATION)
                            .onEnd(object : YoYo.AnimatorCallback {
                                override fun call(p0: Animator?) {
                                    // GONE is set only after the fade-out ends, so the card stays
                                    // in the layout while it fades.
                                    findViewById<CardView>(R.id.fab_back_to_today).visibility = View.GONE
                                }
                            })
                            .playOn(findViewById<CardView>(R.id.fab_back_to_today))
                } else if (!isCenter && findViewById<CardView>(R.id.fab_back_to_today).visibility == View.GONE) {
                    // The card is made visible before the fade-in so there is something to
                    // animate. The GONE check means this runs only after an earlier fade-out has
                    // finished.
                    findViewById<CardView>(R.id.fab_back_to_today).visibility = View.VISIBLE
                    YoYo.with(Techniques.FadeIn)
                            .duration(AppConstants.DEFAULT_ANIM_DURATION)
                            .playOn(findViewById<CardView>(R.id.fab_back_to_today))
                }
            }
        })

        // Each callback keeps the selection only for the modes listed in it and clears it
        // otherwise. For example, in CHECK_IN mode a preApply selection nulls all three fields, so
        // confirm then works on nulls. CHECK_EDIT is accepted by preApply, addingOld and checkIn.
        findViewById<CellTable>(R.id.table_view).setItemChoosenListener(object : CellTable.ItemChoosenListener {
            override fun preApply(ro: RowPo?, col: ArrayList<ColumnPo>?, cell: ArrayList<CellPo>?) {
                if (orderMode == AppConstants.MakeOrderState.PRE_CHECK || orderMode == AppConstants.MakeOrderState.CHECK_EDIT) {
                    row = ro
                    columns = col
                    cells = cell
                } else {
                    row = null
                    columns = null
                    cells = null
                }
            }

            override fun addingOld(ro: RowPo?, col: ArrayList<ColumnPo>?, cell: ArrayList<CellPo>?) {
                if (orderMode == AppConstants.MakeOrderState.CHECK_ADDING_OLD || orderMode == AppConstants.MakeOrderState.CHECK_EDIT) {
                    row = ro
                    columns = col
                    cells = cell
                } else {
                    row = null
                    columns = null
                    cells = null
                }
            }

            override fun checkIn(ro: RowPo?, col: ArrayList<ColumnPo>?, cell: ArrayList<CellPo>?) {
                if (orderMode == AppConstants.MakeOrderState.CHECK_IN || orderMode == AppConstants.MakeOrderState.CHECK_EDIT || orderMode == AppConstants.MakeOrderState.PRE_CHECK) {
                    row = ro
                    columns = col
                    cells = cell
                } else {
                    row = null
                    columns = null
                    cells = null
                }
            }

            // Hourly selections and detail taps are ignored, so the stored selection stays as it
            // was.
            override fun hourlyOrder(ro: RowPo?, col: ArrayList<ColumnPo>?, cell: ArrayList<CellPo>?) {

            }

            override fun detail(orderId: String?) {

            }

            // Dropping the table's selection also drops the stored one.
            override fun clear() {
                row = null
                columns = null
                cells = null
            }
        })
    }

    override fun initListener() {
        // If the status extra is missing, the mode falls back to CHECK_IN.
        orderMode = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.CHECK_IN)
        orderInfo = Gson().fromJson<OrderInfo>(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1), OrderInfo::class.java)
        showModeLabel()
        setTodayDefaults()
        // The first load starts from the current time; a null recentHomeStayId is passed on as a
        // null id.
        presenter.getHomeRoomState(UserSession.recentHomeStayId?.toInt(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())), CellTableDataProvider.OFF_SET)
    }

    private fun showModeLabel() {
        // CHECK_EDIT reuses the CHECK_IN title. Any other mode leaves the title unchanged.
        when (orderMode) {
            AppConstants.MakeOrderState.PRE_CHECK -> setToolbarTitle("\u9884\u8ba2")
            AppConstants.MakeOrderState.CHECK_IN -> setToolbarTitle("\u529e\u7406\u5165\u4f4f")
            AppConstants.MakeOrderState.CHECK_ADDING_OLD -> setToolbarTitle("\u8865\u5f55")
            AppConstants.MakeOrderState.CHECK_EDIT -> setToolbarTitle("\u529e\u7406\u5165\u4f4f")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ct_indication_time -> showCalendar()
            R.id.fab_back_to_today -> resetToToday()
            R.id.btn_re_choose_room_ok -> saveOrderChanges()
        }
    }

    private fun resetToToday() {
        // Scrolls the table back, resets the date label to today and clears the calendar's
        // selected day.
        findViewById<CellTable>(R.id.table_view)?.smoothScrollColumn(activity, 16)
        findViewById<TextView>(R.id.tv_indication_time).text = SimpleDateFormat("yyyy/MM/dd").format(Date(System.currentTimeMillis()))
        findViewById<MaterialCalendarView>(R.id.calendar_view_range).clearSelection()
        if (dataProvider != null) {
            // The presenter is asked again only when nowQueryDate does not contain today's
            // yyyy-MM-dd text. If the loaded data already covers today, only the scroll and label
            // change.
            if (!dataProvider!!.nowQueryDate.contains(SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis())))) {
                presenter.getHomeRoomState(UserSession.recentHomeStayId?.toInt(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())), CellTableDataProvider.OFF_SET)
            }
        }
    }

    override fun onDateChanged(widget: MaterialCalendarView, chosen: CalendarDay, selected: Boolean) {
        val c = Calendar.getInstance()
        // CalendarDay months are handled as 1-based here, matching the + 1 in setTodayDefaults, so
        // month 3 becomes Calendar index 2. The hour and minute keep their current values, so the
        // query string carries today's time of day on the chosen date.
        c.set(chosen.year, chosen.month - 1, chosen.day)
        findViewById<TextView>(R.id.tv_indication_time).text = SimpleDateFormat("yyyy/MM/dd").format(c.getTime())
        // Hides the calendar overlay, then reloads the table for the chosen date.
        findViewById<FrameLayout>(R.id.ct_calendar).visibility = View.GONE
        presenter.getHomeRoomState(UserSession.recentHomeStayId?.toInt(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()), CellTableDataProvider.OFF_SET)
    }

    private fun initCalendar() {
        // Tapping the overlay frame outside the calendar closes it. Days outside the shown month
        // cannot be picked.
        findViewById<FrameLayout>(R.id.ct_calendar).setOnClickListener { it.visibility = View.GONE }
        findViewById<MaterialCalendarView>(R.id.calendar_view_range)?.setOnDateChangedListener(this)
        findViewById<MaterialCalendarView>(R.id.calendar_view_range)?.setAllowClickDaysOutsideCurrentMonth(false)
        findViewById<MaterialCalendarView>(R.id.calendar_view_range)?.setTopbarVisible(true)
        // The same orange is used for the selected day and the month title.
        val selectColor = ContextCompat.getColor(activity, R.color.orangePrimary)
        findViewById<MaterialCalendarView>(R.id.calendar_view_range)?.setSelectionColor(selectColor)
        findViewById<MaterialCalendarView>(R.id.calendar_view_range)?.setTitleColor(selectColor)
        findViewById<MaterialCalendarView>(R.id.calendar_view_range)?.setPrevious(ContextCompat.getDrawable(activity, R.drawable.mcv_action_previous))
        findViewById<MaterialCalendarView>(R.id.calendar_view_range)?.setNext(ContextCompat.getDrawable(activity, R.drawable.mcv_action_next))
    }

    private fun setTodayDefaults() {
        val c = Calendar.getInstance()
        c.setTime(Date(System.currentTimeMillis()))
        // Calendar.MONTH is 0-based, so + 1 gives the month number that CalendarDay.from is given
        // here.
        val today = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        findViewById<MaterialCalendarView>(R.id.calendar_view_range).setSelectedDate(today)
        findViewById<TextView>(R.id.tv_indication_time).text = SimpleDateFormat("yyyy/MM/dd").format(c.getTime())
    }

    private fun showCalendar() {
        findViewById<FrameLayout>(R.id.ct_calendar).visibility = View.VISIBLE
    }

    private fun saveOrderChanges() {
        // Converts the stored selection into an order. A null result means there is nothing to
        // apply, and a toast is shown instead of returning.
        val newOrderInfo = dataProvider!!.cellToOrderInfo(row, columns, cells)
        if (newOrderInfo == null) {
            showToast("\u6682\u672a\u4fee\u6539")
        } else {
            // Only room, room type and time fields are copied. Every other field of the order
            // keeps the value it was launched with.
            this.orderInfo?.roomId = newOrderInfo.roomId
            this.orderInfo?.roomNo = newOrderInfo.roomNo
            this.orderInfo?.roomTypeManagementId = newOrderInfo.roomTypeManagementId
            this.orderInfo?.roomTypeManagementName = newOrderInfo.roomTypeManagementName
            this.orderInfo?.startTime = newOrderInfo.startTime
            this.orderInfo?.endTime = newOrderInfo.endTime
            this.orderInfo?.timeStep = newOrderInfo.timeStep

            if (orderInfo == null) {
                showToast("\u5c1a\u672a\u4fee\u6539")
            } else {
                // The updated order is written as JSON into the activity's own launching intent,
                // which is then handed back through setResult for the caller to read under
                // INTENT_BACK_DATA_1.
                intent.putExtra(AppConstants.INTENT_DATA.INTENT_BACK_DATA_1, Gson().toJson(this.orderInfo))
                setResult(if (orderInfo == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun getRoomStateSuccess(date: String, roomStatePo: RoomStatePo, arrayList: ArrayList<OrderInfo>) {
        // Drop the order being edited from the loaded orders
        var removeId = -1
        // The whole list is scanned, so if several entries share the id, only the last match is
        // removed.
        arrayList.forEachIndexed { index, orderInfo ->
            if (orderInfo.orderId == this.orderInfo?.orderId) {
                removeId = index
            }
        }
        if (removeId != -1) {
            arrayList.removeAt(removeId)
        }
        // setOriginal receives the filtered list first. Columns, rows and cells are then read from
        // dataProvider, and getCells is also given orderInfo.
        dataProvider?.setOriginal(date, roomStatePo, arrayList)

        val columns = dataProvider!!.getColumns()
        val table = dataProvider!!.getRows()
        findViewById<CellTable>(R.id.table_view).setData(columns, table, dataProvider!!.getCells(columns, table, orderInfo), true)
        // The column scroll is deferred by 300 ms after setData and is skipped if activity is null
        // by then.
        findViewById<CellTable>(R.id.table_view).postDelayed(
                object : Runnable {
                    override fun run() {
                        if (activity != null) {
                            findViewById<CellTable>(R.id.table_view)?.smoothScrollColumn(activity, 16)
                        }
                    }
                }
                , 300)
    }
}
