/*
 * Lets the user create or edit a room's name, floor, room type and standard check-in and check-out
 * times, and delete a room being edited. initListener reads the mode and, in edit mode, the room
 * from intent JSON, then asks the presenter for the home stay's room types. getRoomTypeListSuccess
 * fills roomTypeList and, when editing, marks the room's current type. The inline adapter and the
 * selection index share roomTypeList and roomTypeCheckIndex, and a three-column picker writes
 * HH:mm text into the time fields. Save and delete go through the presenter, whose success
 * callbacks post an event and close the screen.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.LoginExpiredEvent
import cn.obdarix.key.landlord.mvp.presenter.EditRoomDetailPresenter
import cn.obdarix.key.landlord.mvp.view.EditRoomDetailView
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.StringUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.activity_edit_room_detail.*
import org.greenrobot.eventbus.EventBus

class EditRoomDetailActivity : ToolbarActivity<EditRoomDetailPresenter>(), View.OnClickListener, EditRoomDetailView {

    /**
     * Null for a new room; it is parsed from the intent JSON only in edit mode.
     */
    private var room: RoomPo? = null
    private var roomEditType = AppConstants.RoomEditType.NEW_ONE

    override fun getLayoutId(): Int = R.layout.activity_edit_room_detail

    override fun initView() {
        super.initView()
        setToolbarTitle("编辑房间")
        tv_room_type.setOnClickListener(this)
        tv_in_time.setOnClickListener(this)
        tv_out_time.setOnClickListener(this)
        btn_ok.setOnClickListener(this)
        setupRoomTypeList()
    }

    /**
     * Rows read roomTypeList directly, so the list must be filled before the adapter is notified.
     * A tap stores that row's position as the selection, shows its name in tv_room_type and
     * rebinds every row so only the chosen row shows the check icon.
     */
    private fun setupRoomTypeList() {
        rv_room_type.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_room_type.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return RoomTypeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_type_choose_list, parent, false))
            }

            override fun getItemCount(): Int = roomTypeList.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                with (holder as RoomTypeViewHolder) {
                    tvName.text = roomTypeList[position].roomTypeDisplay ?: ""
                    if (roomTypeCheckIndex == position) {
                        ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.vector_drawable_check))
                    } else {
                        ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.vector_drawable_uncheck))
                    }
                    holder.itemView.setOnClickListener {
                        roomTypeCheckIndex = position
                        showSelectedRoomType()
                        notifyDataSetChanged()
                    }
                }
            }

            inner class RoomTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val tvName = itemView.findViewById<TextView>(R.id.tv_name)
                val ivCheck = itemView.findViewById<ImageView>(R.id.iv_check)
            }
        }
    }

    /**
     * Only valid while roomTypeCheckIndex points into roomTypeList; a null display name shows as
     * empty text.
     */
    private fun showSelectedRoomType() {
        tv_room_type.text = roomTypeList[roomTypeCheckIndex].roomTypeDisplay ?: ""
    }

    override fun initListener() {
        // The mode and room are read before the type list is requested, because
        // getRoomTypeListSuccess uses both to preselect the room's type.
        roomEditType = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.RoomEditType.NEW_ONE)
        if (roomEditType == AppConstants.RoomTypeEditType.EDIT_ONE) {
            room = Gson().fromJson(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_2), RoomPo::class.java)
            setRightMenu(true, "删除")
            fillRoomData()
        }
        // The home stay id is converted with toInt(); a null id passes null to the presenter.
        presenter.getRoomTypeList(UserSession.instance.recentHomeStayId?.toInt())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_room_type -> {   // 房间类型
                toggleRoomTypeList()
            }
            R.id.tv_in_time -> {    // 入住时间
                toggleSoftInput(v, false)
                showTimePicker(0)
            }
            R.id.tv_out_time -> {   // 离店时间
                toggleSoftInput(v, false)
                showTimePicker(1)
            }
            R.id.btn_ok -> {
                saveRoom()
            }
        }
    }

    override fun onRightMenuClick() {
        super.onRightMenuClick()
        // The positive button asks the presenter to delete by room id; the result comes back
        // through deleteRoomSuccess or deleteRoomFailed.
        AlertDialog.Builder(activity)
                .setTitle("删除")
                .setMessage("是否确认删除房间")
                .setNegativeButton("点错了", DismissClickListener)
                .setPositiveButton("删除", object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        presenter.deleteRoom(room?.roomId)
                    }
                })
                .create().show()
    }

    /**
     * Shows or hides the type list and swaps the arrow icon to match the new state.
     */
    private fun toggleRoomTypeList() {
        if (rv_room_type.visibility == View.GONE) {
            rv_room_type.visibility = View.VISIBLE
            iv_room_type.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.arrow_on))
        } else {
            rv_room_type.visibility = View.GONE
            iv_room_type.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.arrow_down))
        }
    }

    /**
     * 时间选择器
     * @param timeType    0：入住时间；1：离店时间
     */
    private fun showTimePicker(timeType: Int) {
        // Columns are half of day, hour 1 to 12 and minute 0 to 59; the listener receives an index
        // into each list.
        val options1 = listOf("上午", "下午")
        val options2 = ArrayList<String>()
        for (i in 1 until 13) {
            options2.add(i.toString())
        }
        val options3 = ArrayList<String>()
        for (i in 0 until 60) {
            options3.add(i.toString())
        }
        val picker = OptionsPickerBuilder(this,
                OnOptionsSelectListener { index1: Int, index2: Int, index3: Int, v ->
                    if (index1 == 0 && index2 < 5) {
                        showToast("请在6点到12点之内选择")
                    } else {
                        // An afternoon hour is shifted by 12. For example, index2 = 2 gives "3",
                        // which becomes "15"; afternoon 12 is noon and stays "12".
                        val hour = if (index1 == 0) {
                            options2[index2]
                        } else {
                            (options2[index2].toInt() % 12 + 12).toString()
                        }
                        // After one time is written, the other field is cleared when both are
                        // filled and check-in is earlier than check-out. For example, check-in
                        // 09:00 with check-out 12:00 gives 900 < 1200, so check-out is cleared.
                        if (timeType == 0) {
                            tv_in_time.text = "${formatTwoDigits(hour)}:${formatTwoDigits(options3[index3])}"
                            if (!isTimeOrderInvalid()) {
                                tv_out_time.text = ""
                                showToast("入住时间需晚于离店时间")
                            }
                        } else {
                            tv_out_time.text = "${formatTwoDigits(hour)}:${formatTwoDigits(options3[index3])}"
                            if (!isTimeOrderInvalid()) {
                                tv_in_time.text = ""
                                showToast("入住时间需晚于离店时间")
                            }
                        }
                    }
                })
                .setCancelColor(Color.GRAY)
                .setSubmitColor(ContextCompat.getColor(activity, R.color.orangePrimary))
                .build<String>()
        picker.setNPicker(options1, options2, options3)
        picker.show()
    }

    /**
     * Returns true when either field is blank or check-in is at or after check-out. The times are
     * compared as numbers after dropping the colon, so "15:30" becomes 1530 and "09:05" becomes
     * 905. This orders correctly only because both values are zero-padded HH:mm.
     */
    private fun isTimeOrderInvalid(): Boolean {
        if (StringUtils.isBlank(tv_in_time.text) || StringUtils.isBlank(tv_out_time.text)) {
            return true
        } else {
            val intInTime = tv_in_time.text.toString().replace(":", "").toInt()
            val intOutTime = tv_out_time.text.toString().replace(":", "").toInt()
            return intInTime >= intOutTime
        }
    }

    /**
     * Pads one-digit text with a leading zero, so "7" becomes "07"; text of two or more characters
     * is returned unchanged.
     */
    private fun formatTwoDigits(number: String): String {
        if (number.length < 2) {
            return "0$number"
        } else {
            return number
        }
    }

    /**
     * 保存房间信息
     */
    private fun saveRoom() {
        // The same presenter call serves new and edited rooms. The room id is null for a new room,
        // the type id is null when no type is chosen, and the text fields are sent as typed.
        presenter.addRoom(UserSession.instance.recentHomeStayId?.toInt(),
                room?.roomId,
                et_room_name.text?.toString(),
                if (roomTypeCheckIndex == -1) null else roomTypeList[roomTypeCheckIndex].roomTypeManagementId,
                et_floor.text?.toString(),
                tv_in_time.text?.toString(),
                tv_out_time.text?.toString())
    }

    /**
     * Copies the parsed room into the form; a missing floor or time shows as empty text.
     */
    private fun fillRoomData() {
        et_room_name.setText(room?.roomNo.toString())
        et_floor.setText(room?.floor?.toString() ?: "")
        tv_in_time.text = room?.standardCheckInDate ?: ""
        tv_out_time.text = room?.standardCheckOutDate ?: ""
    }

    private val roomTypeList = ArrayList<RoomTypePo>()
    /**
     * -1 means no type is chosen; any other value is an index into roomTypeList.
     */
    private var roomTypeCheckIndex: Int = -1

    override fun getRoomTypeListSuccess(list: ArrayList<RoomTypePo>) {
        // Replaces the list and clears the selection before refreshing the rows, so an old index
        // never points into the new list.
        roomTypeList.clear()
        roomTypeList.addAll(list)
        roomTypeCheckIndex = -1
        rv_room_type.adapter?.notifyDataSetChanged()
        if (roomEditType == AppConstants.RoomEditType.EDIT_ONE && list.size > 0) {
            val typeCount = roomTypeList.size
            // Every row is checked, so if several types share the room's id the last match is
            // selected.
            for (i in 0 until typeCount) {
                if (roomTypeList[i].roomTypeManagementId == room!!.roomTypeManagementId) {
                    roomTypeCheckIndex = i
                }
            }
            showSelectedRoomType()
        }
    }

    override fun getRoomTypeListFailed(s: String) {
        showToast(s)
    }

    override fun editRoomSuccess(s: String) {
        showToast(s)
        // Posts the event with -1 before finishing, as deleteRoomSuccess does too.
        EventBus.getDefault().post(LoginExpiredEvent(-1))
        finish()
    }

    override fun editRoomFailed(s: String) {
        showToast(s)
    }

    override fun deleteRoomSuccess(s: String) {
        showToast(s)
        EventBus.getDefault().post(LoginExpiredEvent(-1))
        finish()
    }

    override fun deleteRoomFailed(s: String) {
        showToast(s)
    }
}
