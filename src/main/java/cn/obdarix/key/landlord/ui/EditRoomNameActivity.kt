/*
 * Screen for renaming a room, changing its floor, or deleting it. The room arrives as JSON in an
 * intent extra and fills the name and floor fields. The OK button hands the session's recent stay
 * id, the room's ids, the typed name and the parsed floor to the presenter. The toolbar menu asks
 * for confirmation before the presenter deletes the room. On either success the screen posts a
 * NetworkStateEvent(-1) on the default EventBus and finishes; failures only show the message.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.NetworkStateEvent
import cn.obdarix.key.landlord.mvp.presenter.EditRoomNamePresenter
import cn.obdarix.key.landlord.mvp.view.EditRoomNameView
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.StringUtils
import com.google.gson.Gson
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.activity_edit_room_name.*
import org.greenrobot.eventbus.EventBus

class EditRoomNameActivity : ToolbarActivity<EditRoomNamePresenter>(), View.OnClickListener, EditRoomNameView {

    /**
     * Stays null until initListener parses the intent extra; until then every id read from it is
     * passed on as null.
     */
    private var room: RoomPo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_room_name
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("房间名称编辑")
        setRightMenu(true, "删除房间")

        clear_input.setOnClickListener(this)
        btn_ok.setOnClickListener(this)
        et_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            // The clear button is shown only while StringUtils.isBlank reports the text as not
            // blank.
            override fun afterTextChanged(editable: Editable?) {
                if (StringUtils.isBlank(editable)) {
                    clear_input.visibility = View.GONE
                } else {
                    clear_input.visibility = View.VISIBLE
                }
            }

        })
    }

    override fun initListener() {

        // If the extra is missing, Gson returns null for a null string, so room stays null and
        // both fields start empty.
        room = Gson().fromJson<RoomPo>(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1), RoomPo::class.java)
        et_name.setText(room?.roomNo ?: "")
        et_floor.setText(room?.floor?.toString() ?: "")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clear_input -> et_name.setText("")
            R.id.btn_ok -> submitEdit()
        }
    }

    private fun submitEdit() {
        val stayId = UserSession.recentHomeStayId?.toInt()
        val roomId = room?.roomId
        val roomNo = et_name.text.toString()
        // toIntOrNull turns "3" into 3, but an empty or non-numeric entry such as "3F" into null,
        // which is sent as the floor.
        val floor = et_floor.text?.toString()?.toIntOrNull()
        presenter.editRoom(stayId, roomId, roomNo, floor, room?.roomTypeManagementId)
    }

    override fun onRightMenuClick() {
        super.onRightMenuClick()
        AlertDialog.Builder(activity)
                .setTitle("删除房间")
                .setMessage("是否确认删除房间")
                .setNegativeButton("点错了", DismissListener)
                .setPositiveButton("删除") { dialog, which -> presenter.deleteRoom(room?.roomId) }
                .create()
                .show()
    }

    override fun editRoomSuccess(msg: String) {
        showToast(msg)
        // Other screens subscribed to this event are notified before this one closes.
        EventBus.getDefault().post(NetworkStateEvent(-1))
        finish()
    }

    override fun editRoomFailed(msg: String) {
        showToast(msg)
    }

    override fun deleteRoomSuccess(msg: String) {
        showToast(msg)
        EventBus.getDefault().post(NetworkStateEvent(-1))
        finish()
    }

    override fun deleteRoomFailed(msg: String) {
        showToast(msg)
    }

    /**
     * A single stateless object that only dismisses the dialog, so it can be reused for every
     * dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
