/*
 * Lets a user lock a room by weekday or by date. It shows a two-row weekly grid and a
 * MaterialCalendarView. The room id comes from the intent. Presenter callbacks fill lockByWeekList
 * and dayLockList, then redraw the grid or the calendar decorator. Grid taps change only
 * lockByWeekList, and btn_ok sends all of it at once. A calendar tap sends an edit straight away
 * and then reloads that month's locks. The calendar field tracks the month on display, and each
 * day-lock load reads it. getRoomDetailSuccess indexes lockByWeekList, so setupWeekList must have
 * filled it first.
 */
package cn.obdarix.key.landlord.ui

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.LoginExpiredEvent
import cn.obdarix.key.landlord.mvp.presenter.LockRoomDetailPresenter
import cn.obdarix.key.landlord.mvp.view.LockRoomDetailView
import cn.obdarix.key.landlord.po.DayLockPo
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.po.WeekLockPo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.DateUtils
import cn.obdarix.key.landlord.util.DensityUtils
import cn.obdarix.key.landlord.util.ImageUtils
import cn.obdarix.key.landlord.util.StringUtils
import cn.obdarix.key.landlord.widget.LockedDayDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.activity_lock_room_detail.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LockRoomDetailActivity
    : ToolbarActivity<LockRoomDetailPresenter>(), View.OnClickListener
        , LockRoomDetailView
        , OnDateSelectedListener, OnMonthChangedListener {

    // Stays -1 when the intent lacks the extra.
    private var roomId: Int? = null
    private var lockDecorator: LockedDayDecorator? = null
    // Holds seven entries, indexed by weekday, with 0 shown as "日". The second row of the grid
    // draws these.
    private val lockByWeekList = ArrayList<WeekLockPo>()
    // Holds the locks for the month last loaded. Each getDayLockSuccess replaces the whole list.
    private val dayLockList = ArrayList<DayLockPo>()

    // Only the year and month of this calendar matter. loadDayLockList reads them, and
    // onMonthChanged changes them.
    private val calendar = Calendar.getInstance()

    override fun getLayoutId(): Int = R.layout.activity_lock_room_detail

    override fun initView() {
        super.initView()
        setToolbarTitle("锁房")
        findViewById<TextView>(R.id.tv_diy_lock).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_ok).setOnClickListener(this)

        // A missing extra gives -1, which the check below rejects. setupWeekList relies on roomId
        // and recentHomeStayId being valid through !!.
        roomId = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, -1)
        if (roomId == null || roomId == -1 ||
                UserSession.instance.recentHomeStayId == null) {
            showError("无效的信息")
            return
        }
        setupWeekList()
        setupCalendarView()
    }

    override fun initListener() {
        // Room detail fills the weekly grid. The day-lock request uses the month held in the
        // calendar field.
        this.presenter.getRoomDetail(roomId)
        loadDayLockList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_diy_lock -> toggleCalendarVisibility()
            R.id.btn_ok -> submitWeekLock()
        }
    }

    private fun setupCalendarView() {
        // Starts the calendar field at the current month, so the first day-lock load asks for this
        // month.
        calendar.time = Date(System.currentTimeMillis())
        calendar_view_range?.setOnDateChangedListener(this)
        calendar_view_range?.setAllowClickDaysOutsideCurrentMonth(false)
        calendar_view_range?.setTopbarVisible(true)

        val mainColor = ContextCompat.getColor(activity, R.color.orangePrimary)

        calendar_view_range?.setSelectionColor(mainColor)
        calendar_view_range?.setTitleColor(mainColor)

        calendar_view_range?.setPrevious(
                ContextCompat.getDrawable(activity, R.drawable.mcv_action_previous))
        calendar_view_range?.setNext(
                ContextCompat.getDrawable(activity, R.drawable.mcv_action_next))

        calendar_view_range?.setOnMonthChangedListener(this)
        // The decorator is kept in a field so refreshDecorators can clear it and add its days
        // again.
        lockDecorator = createLockDecorator()
        calendar_view_range.addDecorator(lockDecorator)
    }

    private fun setupWeekList() {
        // Builds one entry per weekday index from 0 to 6. getRoomDetailSuccess later overwrites
        // isLocked and roomWeekLockId on them.
        for (i in 0..6) {
            val po = WeekLockPo(
                    UserSession.instance.recentHomeStayId!!.toInt(),
                    false,
                    roomId!!,
                    0,
                    i
            )
            lockByWeekList += po
        }
        // Seven columns and 14 items make two rows. Positions 0 to 6 are weekday headers and 7 to
        // 13 are toggle cells.
        rv_lock_by_week.layoutManager = GridLayoutManager(activity, 7)
        rv_lock_by_week.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = 7 * 2

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                    RecyclerView.ViewHolder {
                val inflatedView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_weekend_price_list, parent, false)
                return WeekCellHolder(inflatedView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val cell = (holder as WeekCellHolder)

                if (position < 7) {
                    cell.textView.text = weekDayText(position)
                    cell.textView.setTextColor(
                            ContextCompat.getColor(activity, R.color.textColor2))
                    cell.textView.setBackgroundColor(Color.parseColor("#EBEBEB"))
                    // Holders are recycled, so a header cell could be bound to a holder that last
                    // showed a toggle cell. This empty listener replaces the toggle listener that
                    // holder would still carry.
                    cell.textView.setOnClickListener { }
                } else {
                    cell.textView.setTextColor(
                            ContextCompat.getColor(activity, R.color.white))
                    // Position 9, for example, maps to lockByWeekList[2]. That is the cell under
                    // the "二" header.
                    val po = lockByWeekList[position%7]
                    if (po.isLocked) {
                        cell.textView.text = "锁"
                        // -0x10000 is the ARGB int 0xFFFF0000.
                        cell.textView.setBackgroundColor(-0x10000)
                    } else {
                        cell.textView.text = ""
                        cell.textView.setBackgroundColor(Color.parseColor("#EBEBEB"))
                    }
                    cell.textView.setOnClickListener {
                        // Nothing is sent to the server here; it happens only when btn_ok calls
                        // submitWeekLock. notifyDataSetChanged rebinds all 14 cells.
                        lockByWeekList[position % 7].isLocked = !lockByWeekList[position % 7].isLocked
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    class WeekCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv) as TextView
    }

    private fun toggleCalendarVisibility() {
        val calendarView = findViewById<MaterialCalendarView>(R.id.calendar_view_range)
        if (calendarView.visibility == View.VISIBLE) {
            calendarView.visibility = View.GONE
        } else {
            calendarView.visibility = View.VISIBLE
        }
    }

    private fun weekDayText(index: Int): CharSequence {
        // "无" is returned for any index outside 0 to 6.
        var dayText = "无"
        when (index) {
            0 -> dayText = "日"
            1 -> dayText = "一"
            2 -> dayText = "二"
            3 -> dayText = "三"
            4 -> dayText = "四"
            5 -> dayText = "五"
            6 -> dayText = "六"
        }
        return dayText
    }

    /**
     * 创建用于装饰锁定日期的方格
     */
    private fun createLockDecorator(): LockedDayDecorator {
        // The view is inflated without a parent and is never attached. It is measured and laid out
        // at a fixed size and then drawn into a drawable. At a density of 2, 90dp gives a square
        // of 180 px.
        val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.item_lock_decorator, null, false)
        val textView = contentView.findViewById<TextView>(R.id.tv)
        (textView.layoutParams as RelativeLayout.LayoutParams).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        val size = DensityUtils.dp2px(activity, 90f).toInt()
        ImageUtils.measureAndLayout(contentView, size, size)
        val drawable = ImageUtils.getViewDrawable(contentView)
        drawable.setBounds(0, 0, size, size)
        return LockedDayDecorator(activity, drawable)
    }

    private fun submitWeekLock() {
        // Sends all seven weekday entries, both locked and unlocked.
        presenter.editWeekLock(lockByWeekList)
    }

    override fun onMonthChanged(view: MaterialCalendarView?, day: CalendarDay?) {
        if (day != null) {
            // Day 1 first, so a 31st never rolls a shorter month over into the next one.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, day.year)
            // Calendar.MONTH counts from 0, but CalendarDay.month is used here counting from 1.
            // loadDayLockList adds the 1 back, so CalendarDay month 3 sets MONTH to 2 and requests
            // month 3.
            calendar.set(Calendar.MONTH, day.month - 1)
        }
        // Fetches locks for the month now on display, replacing the previous month's list.
        loadDayLockList()
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay,
                                selected: Boolean) {
        dayLockList ?: run {
            showToast("无效的数据")
            return
        }
        // This local calendar hides the field, so a tap never moves the month that loads use.
        val calendar = Calendar.getInstance()
        // set() changes only the date. The hour, minute and second stay at the current time, and
        // they appear in the timestamp sent below.
        calendar.set(date.year, date.month - 1, date.day)
        var shouldRetrieve = false
        // A day matches when an entry's date string contains its "yyyy-MM-dd" form. Each match
        // sends the reverse of its lock state with its roomDesignationLockId. The local entry is
        // then flipped so it matches what was sent.
        dayLockList.forEach {
            if (it.date?.contains(
                            SimpleDateFormat("yyyy-MM-dd").format(calendar.time)) == true) {
                presenter.editDayLockList(
                        UserSession.instance.recentHomeStayId?.toInt(),
                        roomId,
                        it.roomDesignationLockId,
                        !it.isLocked,
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
                )
                it.isLocked = !it.isLocked
                shouldRetrieve = true
            }
        }
        // No entry exists for this day, so a new lock is requested with id 0 and the locked state
        // set to true.
        if (shouldRetrieve.not()) {
            presenter.editDayLockList(
                    UserSession.instance.recentHomeStayId?.toInt(),
                    roomId,
                    0,
                    true,
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
            )
        }
    }

    /**
     * 获取指定房间锁定状态成功回调
     */
    override fun getRoomDetailSuccess(t: RoomPo) {
        // The response's weekDayTypeId is matched against the list index. A weekday missing from
        // the response keeps its earlier values.
        for (index in 0 until lockByWeekList.size) {
            for (roomWeekLock in t.roomWeekLocks) {
                if (roomWeekLock.weekDayTypeId == index) {
                    (lockByWeekList[index]).isLocked = roomWeekLock.isLocked
                    (lockByWeekList[index]).roomWeekLockId = roomWeekLock.roomWeekLockId
                }
            }
        }
        val rvLockByWeek = rv_lock_by_week
        // The adapter reads lockByWeekList on each bind, so a full rebind shows the new states.
        rvLockByWeek.adapter?.notifyDataSetChanged()
    }

    override fun getRoomDetailFailed(errMessage: String) {
        showToast(errMessage)
        // The screen closes, because without room detail the weekly grid has nothing to show.
        finish()
    }

    override fun editWeekLockSuccess(message: String) {
        // Subscribers to LoginExpiredEvent are notified with -1 before the toast is shown and the
        // screen closes.
        EventBus.getDefault().post(LoginExpiredEvent(-1))
        showToast(message)
        finish()
    }

    override fun editWeekLockFailed(errorMessage: String) {
        showToast(errorMessage)
    }

    override fun getDayLockSuccess(daysList: ArrayList<DayLockPo>) {
        // Clearing first keeps entries from a month viewed earlier out of the decorator.
        dayLockList.clear()
        dayLockList.addAll(daysList)
        refreshDecorators()
    }

    override fun getDayLockFailed(errorMessage: String) {
        showToast(errorMessage)
        finish()
    }

    override fun editDayLockSuccess(message: String) {
        showToast(message)
        // Reloading makes the decorator show the server's state. The reload replaces the entries
        // flipped locally in onDateSelected.
        loadDayLockList()
    }

    override fun editDayLockFailed(errorMessage: String) {
        showToast(errorMessage)
    }


    private fun loadDayLockList() {
        this.presenter.getDayLockList(
                roomId,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1
        )
    }

    private fun refreshDecorators() {
        // Rebuilds the set from scratch. Only entries that are locked and have a non-empty date
        // are added, and each uses the first date parsed from its string.
        lockDecorator?.clearDays()
        dayLockList.forEach {
            if (it.isLocked && !StringUtils.isEmpty(it.date)) {
                val calendar = Calendar.getInstance()
                calendar.time = DateUtils.parseDates(it.date)[0]
                val day: CalendarDay = CalendarDay.from(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
                lockDecorator?.addDay(day)
            }
        }

        calendar_view_range?.invalidateDecorators()
        // Clears the highlight left on the day whose tap caused the edit.
        calendar_view_range?.clearSelection()
    }
}
