/*
 * Lets a user set or clear one-day special prices for a room type on a month calendar, with each
 * price drawn as a label on its day. The room type id comes from the intent and is sent to the
 * presenter to fetch the room type detail; the special price list it returns is turned into one
 * decorator per day by loadSpecialPrices. Tapping a day that has a decorator deletes its price,
 * and tapping one without a decorator asks for a price and saves it. Every successful edit, delete
 * or reset fetches the detail again, so the calendar is always redrawn from the server's list.
 * decoratorMap and the calendar's decorators are kept in step, both keyed by the day.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.EditSpecialPricePresenter
import cn.obdarix.key.landlord.mvp.view.EditSpecialPriceView
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.po.SpecialPricePo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.DateUtils
import cn.obdarix.key.landlord.util.DensityUtils
import cn.obdarix.key.landlord.util.ImageUtils
import cn.obdarix.key.landlord.util.StringUtils
import cn.obdarix.key.landlord.widget.SpecialPriceDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import kotlinx.android.synthetic.main.activity_edit_special_price.*
import java.text.SimpleDateFormat
import java.util.Calendar

class EditSpecialPriceActivity : ToolbarActivity<EditSpecialPricePresenter>(), View.OnClickListener,
        EditSpecialPriceView, OnDateSelectedListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_special_price
    }

    /**
     * Set on every calendar tap and read by toggleSpecialPrice; its toString() is the key used in
     * decoratorMap.
     */
    private var selectedDay: CalendarDay? = null
    /**
     * 选中的房型id
     */
    private var roomTypeId: Int? = null
    /**
     * 特殊的价格
     */
    private var specialPriceList: ArrayList<SpecialPricePo>? = null
    /**
     * 缓存每天的价格
     */
    private val decoratorMap = HashMap<String, SpecialPriceDecorator>()

    override fun initView() {
        super.initView()
        setToolbarTitle("特殊价格")
        setRightMenu(true, "重置")
        btn_ok.setOnClickListener(this)
        initCalendarView()
    }

    private fun initCalendarView() {
        // Taps reach onDateSelected; days from the next or previous month cannot be tapped.
        calendar_view_range?.setOnDateChangedListener(this)
        calendar_view_range?.setAllowClickDaysOutsideCurrentMonth(false)
        calendar_view_range?.setTopbarVisible(true)
        val themeColor = ContextCompat.getColor(activity, R.color.orangePrimary)
        calendar_view_range?.setSelectionColor(themeColor)
        calendar_view_range?.setTitleColor(themeColor)
        calendar_view_range?.setPrevious(ContextCompat.getDrawable(activity, R.drawable.mcv_action_previous))
        calendar_view_range?.setNext(ContextCompat.getDrawable(activity, R.drawable.mcv_action_next))
    }

    override fun initListener() {
        // -1 is the default when the extra is missing, so it is treated as no room type.
        roomTypeId = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, -1)
        if (roomTypeId != -1) {
            presenter.getRoomTypeDetail(roomTypeId)
        } else {
            showError("无效的信息")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only closes the screen, because every change has already been sent when its day was
            // tapped.
            R.id.btn_ok -> {
                exitActivity()
            }
        }
    }

    /**
     * The selected flag is ignored, so a tap that deselects a day toggles it just as one that
     * selects it does.
     */
    override fun onDateSelected(widget: MaterialCalendarView, chosen: CalendarDay, selected: Boolean) {
        val selectedCal = Calendar.getInstance()
        selectedCal.set(chosen.year, chosen.month - 1, chosen.day)
        this.selectedDay = chosen
        toggleSpecialPrice()
    }

    override fun onRightMenuClick() {
        super.onRightMenuClick()
        // Asks before resetting; only the positive button calls the presenter, and success reloads
        // the whole list.
        AlertDialog.Builder(activity)
                .setTitle("重置")
                .setMessage("是否重置今天及之后的特殊价格")
                .setNegativeButton("点错了", DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                })
                .setPositiveButton("重置", DialogInterface.OnClickListener { _, _ ->
                    presenter.resetSpecialPrice(roomTypeId)
                })
                .create().show()
    }

    /**
     * 设置或取消指定的日期为特殊价格
     */
    private fun toggleSpecialPrice() {
        // Until the detail has loaded, specialPriceList is null and taps do nothing.
        if (selectedDay == null || specialPriceList == null) {
            return
        }
        // Same key form that loadSpecialPrices writes, so a day drawn from the server list is
        // found here.
        val flag = decoratorMap.keys.contains(selectedDay?.toString())
        if (flag) {
            //如果已经包含特殊的价格，则移除该特殊的价格
            calendar_view_range?.removeDecorator(decoratorMap[selectedDay?.toString()])
            calendar_view_range?.invalidateDecorators()
            decoratorMap.remove(selectedDay?.toString())

            val selectedCal = Calendar.getInstance()
            // CalendarDay months are 1-based in this code, so March 5 becomes set(year, 2, 5) for
            // Calendar.
            selectedCal.set(selectedDay!!.year, selectedDay!!.month - 1, selectedDay!!.day)
            val selectedDateStr = DateUtils.formatDateTime(selectedCal.time)
            val index = specialPriceList!!.size
            var pos = -1
            // Only the first 10 characters (the date part) are compared, and a later match
            // overwrites pos, so the last matching entry wins: with matches at indexes 1 and 3,
            // pos ends as 3. If nothing matches, no delete is sent.
            for (i in 0..index - 1) {
                val iDateStr = specialPriceList!![i].specialTime?.substring(0, 10)
                val selectedDateStr2 = selectedDateStr?.substring(0, 10)
                pos = if (iDateStr == selectedDateStr2) {
                    i
                } else {
                    pos
                }
            }
            if (pos != -1) {
                presenter.deleteSpecialPrice(specialPriceList!![pos].roomSpecialPriceId)
            }
        } else {
            //不包含特殊的价格用户未设置该天为特殊价格
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_input_dialog, null, false)
            val et = view.findViewById(R.id.et) as EditText
            AlertDialog.Builder(activity)
                    .setTitle("设置特殊价格")
                    .setView(view)
                    .setNegativeButton("点错了", DialogInterface.OnClickListener { dialog, _ ->
                        dialog?.dismiss()
                    })
                    .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                        if (StringUtils.isBlank(et.text) || et.text.toString().toDoubleOrNull() == null) {
                            showToast("请输入有效的价格")
                        } else {
                            val curDecorator = createPriceDecorator(et.text.toString())
                            curDecorator.setDay(selectedDay)
                            // The decorator is shown before the server answers; a successful edit
                            // reloads the list and rebuilds every decorator from it, a failed one
                            // rebuilds them from the list as it was.
                            decoratorMap[selectedDay.toString()] = curDecorator

                            calendar_view_range?.addDecorator(curDecorator)
                            calendar_view_range?.invalidateDecorators()

                            val selectedCal = Calendar.getInstance()
                            // Only year, month and day are overwritten, so the time part of the
                            // string sent below is the current clock time.
                            selectedCal.set(selectedDay!!.year, selectedDay!!.month - 1, selectedDay!!.day)

                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            presenter.editSpecialPrice(roomTypeId, 0, et.text?.toString()?.toDouble(),
                                    format.format(selectedCal.time))
                        }
                    })
                    .create()
                    .show()
        }
        // Runs as soon as the dialog is shown, before the user answers, so the day is
        // unhighlighted and can be tapped again.
        calendar_view_range?.clearSelection()
    }

    /**
     * 根据价格创建一个日期价格装饰器
     */
    private fun createPriceDecorator(price: String): SpecialPriceDecorator {
        // Renders the price text into a drawable, which SpecialPriceDecorator then draws on a
        // calendar day.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_special_price_decorator, null, false)
        val tv = view.findViewById(R.id.tv) as TextView
        tv.text = "¥$price"
        val params = tv.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        // The label view is laid out in an 80dp square and the drawable gets the same bounds, so
        // the label sits at the bottom centre of that square.
        val daySize = DensityUtils.dp2px(activity, 80f).toInt()
        ImageUtils.measureAndLayout(view, daySize, daySize)
        val viewDrawable = ImageUtils.getViewDrawable(view)
        viewDrawable.setBounds(0, 0, daySize, daySize)
        return SpecialPriceDecorator(activity, viewDrawable)
    }

    private fun exitActivity() {
        finish()
    }

    /**
     * 加载房间的指定日期的特殊价格
     */
    private fun loadSpecialPrices() {
        // With no list there is nothing to draw, and the user is told the data is invalid.
        if (specialPriceList == null) {
            showError("无效的信息"); return
        }
        // The calendar and the map are both emptied first, so neither keeps a day that is no
        // longer in the list.
        calendar_view_range?.removeDecorators()
        decoratorMap.clear()
        //overlay all decorator if any
        for (specialPricePo in specialPriceList!!) {
            // Only the first parsed date of each entry is used; entries whose time does not parse
            // are skipped.
            val dates = DateUtils.parseDates(specialPricePo.specialTime)
            if (dates != null && dates[0] != null) {
                val cal = Calendar.getInstance()
                cal.time = dates[0]!!
                // Calendar.MONTH is 0-based, so +1 gives the 1-based month the toggle code
                // expects, for example 2 becomes 3 for March.
                val day = CalendarDay.from(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])
                val curDecorator = createPriceDecorator(specialPricePo.price.toString())
                curDecorator.setDay(day)

                decoratorMap[day.toString()] = curDecorator
                calendar_view_range?.addDecorator(curDecorator)
            }
        }
        // A single redraw after all decorators are added.
        calendar_view_range?.invalidateDecorators()
    }

    /**
     * Each reload from the presenter replaces the list and rebuilds every decorator.
     */
    override fun getSpecialPriceSuccess(t: RoomTypePo) {
        specialPriceList = t.roomSpecialPrices
        loadSpecialPrices()
    }

    /**
     * Without the detail the screen cannot work, so it closes.
     */
    override fun getSpecialPriceFailed(error: String) {
        showToast(error)
        finish()
    }

    /**
     * Fetches the detail again so the decorator added before the answer is replaced by one from
     * the server's list.
     */
    override fun editSpecialPriceSuccess(response: String) {
        showToast(response)
        presenter.getRoomTypeDetail(roomTypeId)
    }

    /**
     * Rebuilds from the last loaded list, which drops the decorator added before the request.
     */
    override fun editSpecialPriceFailed(error: String) {
        showToast(error)
        loadSpecialPrices()
    }

    override fun deleteSpecialPriceSuccess(response: String) {
        showToast(response)
        presenter.getRoomTypeDetail(roomTypeId)
    }

    override fun deleteSpecialPriceFailed(error: String) {
        showToast(error)
    }

    /**
     * Reloads so the days the server reset lose their decorators.
     */
    override fun resetSpecialPriceSuccess(response: String) {
        showToast(response)
        presenter.getRoomTypeDetail(roomTypeId)
    }

    override fun resetSpecialPriceFailed(error: String) {
        showToast(error)
    }

}
