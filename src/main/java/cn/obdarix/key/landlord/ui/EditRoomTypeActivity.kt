/*
 * Lets the landlord create or edit a room type. initView reads the edit mode and id from the
 * intent and sets up three lists: rooms, beds and a 7-day price grid. initListener asks the
 * presenter for the room type detail (edit mode only) and for the bed list. The presenter answers
 * through the EditRoomTypeView callbacks, which fill the form and the lists. The detail and the
 * bed list can arrive in either order, so both callbacks match the checked bed again against
 * roomType.bedId. Saving sends the form fields and the checked bed's id, and success closes the
 * screen; EventBus events trigger reloads.
 */
package cn.obdarix.key.landlord.ui

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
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
import cn.obdarix.key.landlord.base.AppConstants.INTENT_DATA
import cn.obdarix.key.landlord.event.DataChangeEvent
import cn.obdarix.key.landlord.event.LoginExpiredEvent
import cn.obdarix.key.landlord.event.NetworkStateEvent
import cn.obdarix.key.landlord.event.PaymentEvent
import cn.obdarix.key.landlord.mvp.presenter.EditRoomTypePresenter
import cn.obdarix.key.landlord.mvp.view.EditRoomTypeView
import cn.obdarix.key.landlord.po.BedPo
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.po.WeekPricePo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.widget.ContainsEmojiEditText
import cn.obdarix.key.landlord.widget.DecimalInputWatcher
import cn.obdarix.key.landlord.widget.SwipeItemLayout
import com.google.gson.Gson
import java.io.Serializable
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditRoomTypeActivity : ToolbarActivity<EditRoomTypePresenter>(), View.OnClickListener, EditRoomTypeView {

    /**
     * Decides which mode the screen runs in. Only EDIT_ONE shows the room name and special price
     * panels, adds the delete menu, loads the detail and lets refreshBedSelection run.
     */
    private var editType = AppConstants.RoomTypeEditType.NEW_ONE
    /**
     * Read in initView with -1 as the default, so it is not null after that. The presenter's
     * detail and delete calls get it as-is; only the save path maps -1 to 0.
     */
    private var roomTypeId: Int? = null
    /**
     * Stays null until the detail arrives. The weekend and special price screens, and both refresh
     * methods, do nothing while it is null.
     */
    private var roomType: RoomTypePo? = null
    /**
     * These three lists back the adapters. They are changed in place (clear/addAll, set), so each
     * adapter keeps reading the same list object.
     */
    private val roomList = ArrayList<RoomPo>()
    private val bedList = ArrayList<BedPo>()
    private val weekPriceList = ArrayList<WeekPricePo>()
    /**
     * Holds a position in bedList, not a bed id, with -1 for none. Any change to bedList must
     * recompute it, as getBedListSuccess does.
     */
    private var checkedBedIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_room_type
    }

    /**
     * The intent values are read before initWeekPriceList, because that method builds its seven
     * WeekPricePo entries with roomTypeId.
     */
    override fun initView() {
        super.initView()
        setToolbarTitle("编辑房型")
        findViewById<TextView>(R.id.btn_add_room_name).setOnClickListener(this)
        findViewById<TextView>(R.id.indicat_weekend_price).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_add_bed_type).setOnClickListener(this)
        findViewById<TextView>(R.id.indicat_special_price).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_ok).setOnClickListener(this)
        val et = findViewById<EditText>(R.id.tv_default_price)
        et.addTextChangedListener(DecimalInputWatcher(et, null))

        editType = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.RoomTypeEditType.NEW_ONE)
        roomTypeId = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, -1)
        initRoomNameList()
        initBedList()
        initWeekPriceList()
    }


    /**
     * The detail request (edit mode only) and the bed list request run independently. Whichever
     * finishes second completes the bed selection.
     */
    override fun initListener() {
        if (editType == AppConstants.RoomTypeEditType.EDIT_ONE) {
            findViewById<ConstraintLayout>(R.id.panel_room_name).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.panel_special_price).visibility = View.VISIBLE
            setRightMenu(true, "删除")
            presenter.getRoomTypeDetail(roomTypeId)
        } else {
            findViewById<ConstraintLayout>(R.id.panel_room_name).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.panel_special_price).visibility = View.GONE
        }
        presenter.getBedList(UserSession.instance.recentHomeStayId?.toInt())
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The three text fields are passed on as raw strings, possibly empty. The bed id is
            // null when no bed is checked.
            R.id.btn_ok -> {
                val acceptablePersonNum = findViewById<EditText>(R.id.et_room_acceptable_person_num).text?.toString()
                val price = findViewById<EditText>(R.id.tv_default_price).text?.toString()
                val typeName = findViewById<ContainsEmojiEditText>(R.id.et_room_type_name)?.text?.toString()
                val homeId = UserSession.instance.recentHomeStayId?.toInt()
                // a missing id (-1) is sent as 0
                val roomTypeId = if (this.roomTypeId != null) if (this.roomTypeId == -1) 0 else this.roomTypeId else 0
                val bedTypeId = if (checkedBedIndex == -1) null else bedList[checkedBedIndex].bedId
                presenter.saveRoomType(homeId, roomTypeId, bedTypeId, acceptablePersonNum, price, typeName)
            }
            R.id.btn_add_bed_type -> openEditBed()
            R.id.btn_add_room_name -> openRoomDetail(AppConstants.RoomEditType.NEW_ONE, null)
            R.id.indicat_weekend_price -> openWeekendPriceEdit()
            R.id.indicat_special_price -> openSpecialPriceEdit()
        }
    }

    /**
     * The delete request is sent only from the positive button. The menu item exists only in edit
     * mode.
     */
    override fun onRightMenuClick() {
        super.onRightMenuClick()
        AlertDialog.Builder(activity)
                .setTitle("删除房型")
                .setMessage("是否确认删除房型")
                .setNegativeButton("点错了") { dialog, _ ->
                    dialog?.dismiss()
                }
                .setPositiveButton("删除"
                ) { _, _ ->
                    presenter.deleteRoomType(roomTypeId)
                }
                .create().show()
    }

    override fun getRoomTypeDetailFailed(s: String) {
        showToast(s)
    }

    /**
     * roomType is assigned first because refreshBedSelection and refreshWeekPrices both return
     * early while it is null. The room list is replaced wholesale, and a null homeStayRoomDetails
     * empties it.
     */
    override fun getRoomTypeDetailSuccess(t: RoomTypePo) {
        roomType = t
        findViewById<ContainsEmojiEditText>(R.id.et_room_type_name).setText(t.roomTypeDisplay.toString())
        findViewById<EditText>(R.id.et_room_acceptable_person_num).setText(t.checkInCount.toString())
        findViewById<EditText>(R.id.tv_default_price).setText(t.price.toString())

        roomList.clear()
        roomList.addAll(t.homeStayRoomDetails ?: arrayListOf())
        findViewById<RecyclerView>(R.id.rv_room_name_list).adapter?.notifyDataSetChanged()

        refreshBedSelection()
        refreshWeekPrices()
    }

    /**
     * Reloads the detail so the room list picks up the added room from the server's answer.
     */
    override fun addRoomSuccess(s: String) {
        showToast(s)
        presenter.getRoomTypeDetail(roomTypeId)
    }

    override fun addRoomFailed(s: String) {
        showToast(s)
    }

    override fun saveRoomTypeSuccess(s: String) {
        showToast(s)
        finish()
    }

    override fun saveRoomTypeFailed(s: String) {
        showToast(s)
    }

    override fun deleteRoomTypeFailed(msg: String) {
        showToast(msg)
    }

    override fun deleteRoomTypeSuccess() {
        showToast("删除成功")
        finish()
    }

    override fun getBedListSuccess(arrayList: ArrayList<BedPo>) {
        // The checked bed's id is captured before clear(), because the old index no longer means
        // anything once the list is replaced.
        val checkedBedId = if (checkedBedIndex == -1) null else bedList[checkedBedIndex].bedId
        bedList.clear()
        bedList.addAll(arrayList)
        // checkedBedIndex is an index into bedList, so the checked bed is found again by its id
        // (-1 once it is gone).
        checkedBedIndex = bedList.indexOfFirst { it.bedId == checkedBedId }

        // The detail may already be loaded, so the checked bed is matched again against the new
        // list.
        refreshBedSelection()
        findViewById<RecyclerView>(R.id.rv_bed_list)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Unlike the other failure callbacks, a failed bed list load closes the screen instead of just
     * showing the message.
     */
    override fun getBedListFailed(s: String) {
        showToast(s)
        finish()
    }

    override fun deleteBedFailed(s: String) {
        showToast(s)
    }

    /**
     * Reloads the beds. getBedListSuccess then finds the checked bed again by id, or clears the
     * selection if that bed was the one deleted.
     */
    override fun deleteBedSuccess(s: String) {
        showToast(s)
        presenter.getBedList(UserSession.instance.recentHomeStayId?.toInt())
    }

    /**
     * Each row shows a room number. Tapping a row opens the room detail in edit mode with that
     * RoomPo.
     */
    private fun initRoomNameList() {
        findViewById<RecyclerView>(R.id.rv_room_name_list).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_room_name_list).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return RoomNameHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_name_list, parent, false))
            }

            override fun getItemCount(): Int {
                return roomList.size
            }

            override fun onBindViewHolder(p0: RecyclerView.ViewHolder, position: Int) {
                (p0 as RoomNameHolder).tvName.text = roomList[position].roomNo
                p0.itemView.setOnClickListener {
                    openRoomDetail(AppConstants.RoomEditType.EDIT_ONE, roomList[position])
                }
            }

        }
    }

    /**
     * Rows support swipe through SwipeItemLayout's touch listener. Each row has a main area that
     * selects the bed and a btn_del view that asks to delete it.
     */
    private fun initBedList() {
        findViewById<RecyclerView>(R.id.rv_bed_list).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_bed_list).addOnItemTouchListener(SwipeItemLayout.SwipeItemTouchListener(activity))
        findViewById<RecyclerView>(R.id.rv_bed_list).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return BedHolder(LayoutInflater.from(activity).inflate(R.layout.item_bed_list, parent, false))
            }

            override fun getItemCount(): Int {
                return bedList.size
            }

            override fun onBindViewHolder(p0: RecyclerView.ViewHolder, position: Int) {
                (p0 as BedHolder).tvName.text = bedList[position].bedDisplay
                // Only the row whose position equals checkedBedIndex gets the checked icon. With
                // -1, every row shows unchecked.
                if (checkedBedIndex == position) {
                    p0.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.vector_drawable_check))
                } else {
                    p0.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.vector_drawable_uncheck))
                }
                // Redrawing every row is what clears the old row's check icon when a new row is
                // chosen.
                p0.mainView.setOnClickListener {
                    checkedBedIndex = position
                    notifyDataSetChanged()
                }
                p0.btnDel.setOnClickListener {
                    confirmDeleteBed(position)
                }
            }
        }
    }

    /**
     * The seven entries are indexed 0..6, the same numbers as weekDayTypeId and getWeekdayName: 0
     * is labelled 日 and 6 is 六. Each price starts at whatever WeekPricePo sets until
     * refreshWeekPrices fills it.
     */
    private fun initWeekPriceList() {
        for (i in 0..6) {//0~6 7个
            weekPriceList.add(WeekPricePo(roomTypeId?:-1,i))
        }
        // Seven spans with 14 items make two rows of seven: the day labels on top and the prices
        // below.
        findViewById<RecyclerView>(R.id.rv_weekend_price).layoutManager =GridLayoutManager(activity,7)
        findViewById<RecyclerView>(R.id.rv_weekend_price).adapter=object: RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return WeekPriceHolder(LayoutInflater.from(activity).inflate(R.layout.item_weekend_price_list,parent,false))
            }

            // first row: weekday names, second row: prices
            override fun getItemCount(): Int {
                return 14
            }

            // Positions 0..6 draw labels; 7..13 draw prices through p1%7. For example, position 9
            // shows weekPriceList[2], which sits under the label at position 2 (二).
            override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
                val holder = p0 as WeekPriceHolder
                if (p1<7){
                    holder.tv.text=getWeekdayName(p1)
                    holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.textColor2))
                }else{
                    val po = weekPriceList[p1%7]
                    holder.tv.text = po.price.toString()
                    holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.red))
                }
            }
        }
    }

    /**
     * Any value outside 0..6 gets 无 rather than failing.
     */
    private fun getWeekdayName(weekday: Int): CharSequence {
        return when(weekday){
            0->"日"
            1->"一"
            2->"二"
            3->"三"
            4->"四"
            5->"五"
            6->"六"
            else -> "无"
        }
    }

    private fun openEditBed() {
        startActivity(Intent(activity, EditBedActivity::class.java))
    }

    private fun openWeekendPriceEdit() {
        // Taps are ignored until the room type detail has loaded; its price is handed on.
        if (roomType == null) return
        val intent = Intent(activity, WeekendPriceEndActivity::class.java)
        // Casting to Serializable? picks the putExtra overload that accepts a nullable value,
        // since the Int overload cannot take Int?.
        intent.putExtra(INTENT_DATA.INTENT_DATA_1, roomTypeId as Serializable?)
        // The current week prices travel as a JSON array of seven WeekPricePo. The default price
        // goes separately in INTENT_DATA_3.
        intent.putExtra(INTENT_DATA.INTENT_DATA_2, Gson().toJson(weekPriceList))
        intent.putExtra(INTENT_DATA.INTENT_DATA_3, roomType!!.price)
        startActivity(intent)
    }

    /**
     * Like the weekend price screen, this opens only after the detail has loaded, and it only
     * passes the room type id.
     */
    private fun openSpecialPriceEdit() {
        if (roomType!=null){
            val intent = Intent(activity, EditSpecialPriceActivity::class.java)
            intent.putExtra(INTENT_DATA.INTENT_DATA_1, roomTypeId as Serializable?)
            startActivity(intent)
        }
    }

    private inner class RoomNameHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName = view.findViewById<TextView>(R.id.tv_name)
    }

    private inner class BedHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvBedSize = view.findViewById<TextView>(R.id.tv_bed_size)
        val ivCheck = view.findViewById<ImageView>(R.id.iv_check)
        val btnDel = view.findViewById<View>(R.id.btn_del)
        val mainView = view.findViewById<View>(R.id.main)
    }

    private inner class WeekPriceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv = view.findViewById<TextView>(R.id.tv)
    }

    /**
     * newOne carries the RoomEditType constant. A room is passed as JSON in INTENT_DATA_2 only
     * when one is given, so adding a room sends no room data.
     */
    private fun openRoomDetail(newOne: Int, po: RoomPo?) {
        val intent = Intent(activity, EditRoomDetailActivity::class.java)
        intent.putExtra(INTENT_DATA.INTENT_DATA_STATUS, newOne)
        po?.let {
            intent.putExtra(INTENT_DATA.INTENT_DATA_2, Gson().toJson(po))
        }
        startActivity(intent)
    }

    /**
     * Does nothing in new mode, before the detail loads, or while bedList is empty; in that last
     * case the current index is left as it is. Otherwise it scans the whole list and the last bed
     * whose id equals roomType.bedId wins. The index becomes -1 if none matches.
     */
    @Synchronized
    private fun refreshBedSelection() {
        if (editType == AppConstants.RoomTypeEditType.EDIT_ONE && roomType != null) {
            if (bedList.size > 0) {
                checkedBedIndex = -1
                var i = 0
                val len = bedList.size
                while (i < len) {
                    if (bedList[i].bedId == roomType!!.bedId) {
                        checkedBedIndex = i
                    }
                    i++
                }
                findViewById<RecyclerView>(R.id.rv_bed_list).adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Example: roomWeekPrices holds one entry with weekDayTypeId 6, and the default price is 200.
     * Slot 6 is replaced by that entry object, while slots 0..5 keep their own objects with price
     * set to 200.
     */
    private fun refreshWeekPrices() {
        if (roomType != null) {
            var i = 0
            val len = weekPriceList.size
            while (i < len) {
                var set = false
                // Entries with a weekDayTypeId outside 0..6 never match and are ignored. When
                // several entries share a day, the last one in the list is kept.
                val roomWeekPrices = roomType!!.roomWeekPrices
                var index = 0
                val count = roomWeekPrices.size

                while (index < count) {
                    val po = roomWeekPrices.get(index)
                    if (po.weekDayTypeId == i) {
                        weekPriceList[i] = po
                        set = true
                    }
                    ++index
                }

                // days without their own price use the default price
                if (!set) {
                    val po = weekPriceList[i]
                    po.price = roomType!!.price
                }
                ++i
            }

            this.findViewById<RecyclerView>(R.id.rv_weekend_price).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * pos is the adapter position captured when the row was bound. The bed id is read from bedList
     * only when the user confirms.
     */
    private fun confirmDeleteBed(pos:Int) {
        AlertDialog.Builder(activity)
                .setTitle("删除床型")
                .setMessage("是否确认删除床型")
                .setNegativeButton("点错了") { dialog, _ ->
                    dialog?.dismiss()
                }
                .setPositiveButton("删除"
                ) { _, _ ->
                    presenter.deleteBed(bedList[pos].bedId)
                }
                .create().show()
    }

    /**
     * Network state, login expiry and payment events all reload the room type detail. This
     * refreshes the form, the rooms, the bed match and the week prices together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: NetworkStateEvent) {
        presenter.getRoomTypeDetail(roomTypeId)
    }

    /**
     * A data change event reloads only the bed list. The checked bed is kept by id through
     * getBedListSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: DataChangeEvent) {
        presenter.getBedList(UserSession.instance.recentHomeStayId?.toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: LoginExpiredEvent) {
        presenter.getRoomTypeDetail(roomTypeId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: PaymentEvent) {
        presenter.getRoomTypeDetail(roomTypeId)
    }
}
