/*
 * Shows a room-state grid for the user's recent homestay, lets the landlord pick a date, and
 * launches order screens from selected grid cells. The presenter returns the query date, room
 * state and orders to getRoomStateSuccess, which stores them in dataProvider. renderTable then
 * turns the provider's columns, rows and cells into the table_view contents. Table callbacks
 * record the selected row, columns and cells in fields and slide up an action panel. The panel's
 * buttons convert that stored selection through cellToOrderInfo into JSON for
 * EditOrderDetailActivity. dataProvider is created in onAttached and read with !!, so it must
 * exist before any data or selection callback arrives.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.LoginExpiredEvent
import cn.obdarix.key.landlord.event.ExitEvent
import cn.obdarix.key.landlord.mvp.presenter.HomeWidgetPresenter
import cn.obdarix.key.landlord.mvp.view.HomeWidgetView
import cn.obdarix.key.landlord.po.CellTableDataProvider
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.RoomStatePo
import cn.obdarix.key.landlord.ui.EditOrderDetailActivity
import cn.obdarix.key.landlord.ui.OrderDetailActivity
import cn.obdarix.key.landlord.ui.RoomTypeManagerActivity
import cn.obdarix.key.landlord.ui.base.BaseLoadingFragment

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.dorbera.celltable.CellPo
import com.dorbera.celltable.CellTable
import com.dorbera.celltable.ColumnPo
import com.dorbera.celltable.Enums
import com.dorbera.celltable.RowPo
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.frag_home_widget.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import key.open.cn.session.UserSession

/**
 * Home Widget
 * dataProvider 数据供应器
 * cells            维护 单元格列表
 *
 */
class HomeWidgetFragment : BaseLoadingFragment<HomeWidgetPresenter>(),
        View.OnClickListener,
        HomeWidgetView,
        OnDateSelectedListener {


    /**
     * Created in onAttached; renderTable and every open* path dereference it with !!, so they rely
     * on the fragment having been attached first.
     */
    private var dataProvider: CellTableDataProvider? = null


    /**
     * 维护 选中单元格
     * 　执行动作： 办理入住、预申
     */
    private var selectedRow: RowPo? = null
    /**
     * columns and cells hold the last selection reported by table_view; clear() resets all three
     * selection fields to null, and the adding-old button treats a null columns as "nothing
     * selected".
     */
    private var columns: ArrayList<ColumnPo>? = null
    private var cells: ArrayList<CellPo>? = null


    override fun onAttached() {
        super.onAttached()

        // A new provider is built on each attach, so any room state set on an earlier instance is
        // dropped until the next getRoomStateSuccess.
        dataProvider = CellTableDataProvider()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_home_widget
    }

    override fun initView() {

        // Every click listener is this fragment, so onClick dispatches them by view id.
        ct_indication_time.setOnClickListener(this)
        fab_back_to_today.setOnClickListener(this)
        btn_adding_old.setOnClickListener(this)
        btn_checkin.setOnClickListener(this)
        btn_apply.setOnClickListener(this)
        tv_adding_now.setOnClickListener(this)
        setupEmptyHint()
        setupCalendar()


        // Fades the back-to-today button out when the table reports it is centred and fades it in
        // otherwise; the visibility checks stop the same animation from replaying on every scroll
        // callback.
        table_view.setScrollingCenterListener(object : CellTable.ScrollingCenterListener {
            override fun scrollingCenter(isMiddle: Boolean) {
                if (isMiddle && fab_back_to_today.visibility == View.VISIBLE) {
                    // GONE is applied only in onEnd, so the fade-out stays visible until it
                    // finishes.
                    YoYo.with(Techniques.FadeOut)
                            .duration(AppConstants.DEFAULT_ANIM_DURATION)
                            .onEnd { fab_back_to_today.visibility = View.GONE }
                            .playOn(fab_back_to_today)
                } else if (!isMiddle && fab_back_to_today.visibility == View.GONE) {
                    // The button is made VISIBLE before the fade-in, because an animation on a
                    // GONE view would not be drawn.
                    fab_back_to_today.visibility = View.VISIBLE
                    YoYo.with(Techniques.FadeIn)
                            .duration(AppConstants.DEFAULT_ANIM_DURATION)
                            .playOn(fab_back_to_today)
                }
            }
        })


        table_view.setItemChoosenListener(object : CellTable.ItemChoosenListener {
            // Hourly orders skip the action panel and go straight to the editor, using the
            // selection that was just stored.
            override fun hourlyOrder(row: RowPo?, columns: ArrayList<ColumnPo>?, cells: ArrayList<CellPo>?) {
                selectedRow = row
                this@HomeWidgetFragment.columns = columns
                this@HomeWidgetFragment.cells = cells

                val info = dataProvider!!.cellToOrderInfo(selectedRow, this@HomeWidgetFragment.columns, this@HomeWidgetFragment.cells)
                if (info == null) {
                    showToast("订单数据异常")
                } else {
                    // orderId is blanked before serialising, so the JSON sent to the editor
                    // carries an empty id.
                    info.orderId = ""
                    val intent = Intent(activity, EditOrderDetailActivity::class.java)
                    intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.CHECK_IN)
                    // Only this path adds INTENT_DATA_STATUS_2 with the hourly-room code; the
                    // panel-based paths send the status alone.
                    intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS_2, LandlordEnums.RoomType.HOURLY_ROOM.code)
                    intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(info))
                    startActivity(intent)
                }
            }

            override fun detail(orderId: String) {
                startOrderDetail(orderId)
            }

            // Back-filling offers only the adding-old button. Whether the selected dates are
            // really in the past is checked later, in onClick.
            override fun addingOld(row: RowPo?, columns: ArrayList<ColumnPo>?, cells: ArrayList<CellPo>?) {
                selectedRow = row
                this@HomeWidgetFragment.columns = columns
                this@HomeWidgetFragment.cells = cells

                btn_adding_old.visibility = View.VISIBLE
                btn_checkin.visibility = View.GONE
                btn_apply.visibility = View.GONE

                panel_item_doings.visibility = View.VISIBLE
                YoYo.with(Techniques.SlideInUp)
                        .duration(AppConstants.DEFAULT_ANIM_DURATION)
                        .playOn(panel_item_doings)

                tv_panel_item_doings_name.text = row?.roomNo ?: ""
            }

            // Check-in selections show both the check-in and the pre-apply buttons.
            override fun checkIn(row: RowPo?, columns: ArrayList<ColumnPo>?, cells: ArrayList<CellPo>?) {
                selectedRow = row
                this@HomeWidgetFragment.columns = columns
                this@HomeWidgetFragment.cells = cells

                btn_adding_old.visibility = View.GONE
                btn_checkin.visibility = View.VISIBLE
                btn_apply.visibility = View.VISIBLE

                panel_item_doings.visibility = View.VISIBLE
                YoYo.with(Techniques.SlideInUp)
                        .duration(AppConstants.DEFAULT_ANIM_DURATION)
                        .playOn(panel_item_doings)

                tv_panel_item_doings_name.text = row?.roomNo ?: ""
            }

            // Pre-apply selections show only the apply button.
            override fun preApply(row: RowPo?, columns: ArrayList<ColumnPo>?, cells: ArrayList<CellPo>?) {
                selectedRow = row
                this@HomeWidgetFragment.columns = columns
                this@HomeWidgetFragment.cells = cells

                btn_adding_old.visibility = View.GONE
                btn_checkin.visibility = View.GONE
                btn_apply.visibility = View.VISIBLE

                panel_item_doings.visibility = View.VISIBLE
                YoYo.with(Techniques.SlideInUp)
                        .duration(AppConstants.DEFAULT_ANIM_DURATION)
                        .playOn(panel_item_doings)

                tv_panel_item_doings_name.text = row?.roomNo ?: ""
            }

            // Drops the stored selection so the panel buttons see null, then slides the panel down
            // and hides it when the animation ends.
            override fun clear() {
                selectedRow = null
                this@HomeWidgetFragment.columns = null
                this@HomeWidgetFragment.cells = null

                YoYo.with(Techniques.SlideOutDown)
                        .duration(AppConstants.DEFAULT_ANIM_DURATION)
                        .onEnd {panel_item_doings.visibility = View.GONE}
                        .playOn(panel_item_doings)
            }


        })
    }

    override fun initListener() {
        showToday()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ct_indication_time -> {
                showCalendar()
            }

            R.id.fab_back_to_today -> {
                backToToday()
            }

            R.id.btn_adding_old -> {
                // A null columns means the selection was cleared; otherwise a back-fill is refused
                // if any selected column is today or later.
                if (columns == null) {
                    showToast("请重新选择")
                } else  if (containsTodayOrFuture(columns!!)) {
                    showToast("补录必须早于今天")
                } else {
                    // The panel is hidden at once, without the slide-out animation, before the
                    // editor opens.
                    panel_item_doings.visibility = View.GONE
                    openAddingOld()
                }
            }

            R.id.btn_checkin -> {
                panel_item_doings.visibility = View.GONE
                openCheckIn()
            }

            R.id.btn_apply -> {
                panel_item_doings.visibility = View.GONE
                openPreCheck()
            }

            R.id.tv_adding_now -> {
                openRoomTypeManager()
            }

            else -> {
            }
        }
    }

    // 日历选择确认回调
    override fun onDateSelected(widget: MaterialCalendarView, chosen: CalendarDay, selected: Boolean) {
        // Calendar.getInstance() holds the current time of day, and only the year, month and day
        // are replaced. The query below therefore carries the chosen date with the current clock
        // time.
        val cal = Calendar.getInstance()
        // chosen.month is treated as 1-based, matching the +1 in showToday. For example, chosen
        // month 3 becomes Calendar month 2, which is March.
        cal.set(chosen.year,
                chosen.month - 1,
                chosen.day
        )
        tv_indication_time.text = SimpleDateFormat("yyyy/MM/dd").format(cal.time)
        // Hiding ct_calendar closes the date picker overlay after a choice.
        ct_calendar.visibility = View.GONE
        // If recentHomeStayId is null, the safe call passes null as the homestay id to the
        // presenter.
        presenter.getHomeRoomState(UserSession.recentHomeStayId?.toInt(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.time), CellTableDataProvider.OFF_SET)
    }


    override fun getRoomStateSuccess(queryDate: String, status: RoomStatePo?, orders: ArrayList<OrderInfo>) {

        // The stored queryDate later becomes dataProvider.nowQueryDate, which backToToday compares
        // against today.
        dataProvider?.setOriginal(queryDate, status, orders)
        renderTable()
    }

    // 外部刷新数据
    fun refreshRoomState() {
        // Reloads the grid anchored at the current moment, whatever date the calendar shows.
        presenter.getHomeRoomState(UserSession.recentHomeStayId?.toInt(),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())), CellTableDataProvider.OFF_SET)
    }


    /**
     * 依照数据供应器 渲染 列表
     */

    private fun renderTable() {
        // 数据供应器 创建 维度数据
        val columns = dataProvider!!.columns
        val rows = dataProvider!!.rows
        // The null argument is passed straight to getCells; the grid is rebuilt from the
        // provider's full columns and rows.
        val cells = dataProvider!!.getCells(columns, rows, null)
        table_view.setData(columns, rows, cells)
        // After 300 ms the table scrolls to column 16. table_view?. allows for the synthetic view
        // being null if the view was destroyed before the delay ran out.
        table_view.postDelayed({
            table_view?.smoothScrollColumn(activity, 16)
        }, 300)

        // An empty row list shows the add-room hint, which opens RoomTypeManagerActivity.
        tv_adding_now.visibility = if (rows.size <= 0) View.VISIBLE else View.GONE


    }


    // 页面加载时 默认显示今日数据
    private fun showToday() {
        // Only marks today in the calendar and sets the header text; no data request is made here.
        val cal = Calendar.getInstance()
        cal.time = Date(System.currentTimeMillis())
        // Calendar.MONTH is 0-based while CalendarDay is used 1-based here, hence the +1.
        val dtStart = CalendarDay.from(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH))
        calendar_view_range.setSelectedDate(dtStart)
        tv_indication_time.text = SimpleDateFormat("yyyy/MM/dd").format(cal.time)
    }


    private fun setupCalendar() {
        // 点击日历外的遮罩时隐藏日历
        ct_calendar.setOnClickListener { it.visibility = View.GONE }
        // Registers this fragment so that picking a day calls onDateSelected.
        calendar_view_range?.setOnDateChangedListener(this)
        calendar_view_range?.setAllowClickDaysOutsideCurrentMonth(false)
        calendar_view_range?.setTopbarVisible(true)
        val primaryColor = ContextCompat.getColor(activity, R.color.orangePrimary)
        calendar_view_range?.setSelectionColor(primaryColor)
        calendar_view_range?.setTitleColor(primaryColor)
        calendar_view_range?.setPrevious(ContextCompat.getDrawable(activity, R.drawable.mcv_action_previous))
        calendar_view_range?.setNext(ContextCompat.getDrawable(activity, R.drawable.mcv_action_next))
    }

    // 显示日历
    private fun showCalendar() {

        ct_calendar.visibility = View.VISIBLE
    }

    // 办理入住
    private fun openCheckIn() {

        // Builds the order from the selection stored by the last table callback. If that selection
        // was cleared to null, the result depends on how cellToOrderInfo handles null.
        val info = dataProvider!!.cellToOrderInfo(selectedRow, columns, cells)
        if (info == null) {
            showToast("订单数据异常")
        } else {
            val intent = Intent(activity, EditOrderDetailActivity::class.java)
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.CHECK_IN)
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(info))
            startActivity(intent)
        }
    }

    // 补录
    private fun openAddingOld() {
        // Reached only after onClick has confirmed that every selected column is before today.
        val info = dataProvider!!.cellToOrderInfo(selectedRow, columns, cells)
        if (info == null) {
            showToast("订单数据异常")
        } else {
            val intent = Intent(activity, EditOrderDetailActivity::class.java)
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.CHECK_ADDING_OLD)
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(info))
            startActivity(intent)
        }
    }

    // 预申
    private fun openPreCheck() {
        val info = dataProvider!!.cellToOrderInfo(selectedRow, columns, cells)
        if (info == null) {
            showToast("订单数据异常")
        } else {
            val intent = Intent(activity, EditOrderDetailActivity::class.java)
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MakeOrderState.PRE_CHECK)
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(info))
            startActivity(intent)
        }
    }


    // 回到今天
    private fun backToToday() {
        // Scrolls to column 16, the same column renderTable scrolls to after loading, and resets
        // the header and calendar selection to today.
        table_view?.smoothScrollColumn(activity, 16)
        tv_indication_time.text = SimpleDateFormat("yyyy/MM/dd").format(Date(System.currentTimeMillis()))
        calendar_view_range.clearSelection()
        if (dataProvider != null) {
            val cacheDate = dataProvider!!.nowQueryDate
            // Queries are formatted yyyy-MM-dd HH:mm:ss, so testing whether the cached string
            // contains today's yyyy-MM-dd tells whether the loaded data is already anchored on
            // today. A reload is requested only when it is not.
            val nowDate = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
            if (!cacheDate.contains(nowDate)) {
                presenter.getHomeRoomState(UserSession.recentHomeStayId?.toInt(),
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())), CellTableDataProvider.OFF_SET)
            }
        }
    }


    /**
     * The order id is the only extra passed to OrderDetailActivity.
     */
    private fun startOrderDetail(orderId: String) {
        val intent = Intent(activity, OrderDetailActivity::class.java)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, orderId)
        startActivity(intent)
    }

    private fun openRoomTypeManager() {
        val intent = Intent(activity, RoomTypeManagerActivity::class.java)
        startActivity(intent)
    }


    private fun setupEmptyHint() {
        // The colour span starts at character index 7 and runs to the end, so the first seven
        // characters of no_room_adding_now keep the default text colour.
        val plainText = getString(R.string.no_room_adding_now)
        val span = SpannableString(plainText)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.material_blue_500)), 7 , plainText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_adding_now.text = span
    }


    /**
     * Returns true at the first column whose dayType is Today or FutureDays. An empty list returns
     * false, which lets a back-fill through.
     */
    private fun containsTodayOrFuture(columns : ArrayList<ColumnPo>): Boolean {
        var contains = false
        for (column in columns) {
            if (column.dayType == Enums.DayType.Today.value
                    || column.dayType == Enums.DayType.FutureDays.value) {
                contains = true
                break
            }
        }
        return contains
    }


    /********* Event Bus **********/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : ExitEvent) {
        // An ExitEvent reloads the grid at the current time.
        refreshRoomState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : LoginExpiredEvent) {
        // A LoginExpiredEvent also triggers the same reload at the current time.
        refreshRoomState()
    }




    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
