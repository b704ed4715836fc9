/*
 * Edits an existing staff member or creates a new one. The intent's status extra chooses the mode,
 * and in edit mode a JSON extra is parsed into the held MemberPo and shown in the form. The role
 * and opening-hours pickers write their choices straight into that object, while name and phone
 * are read from the text fields only when confirm is pressed. The presenter saves or deletes and
 * answers through the view callbacks, which show its message and, on success, post an event and
 * close the screen.
 */
package cn.obdarix.key.landlord.ui

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.ToastEvent
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.presenter.EditMemberPresenter
import cn.obdarix.key.landlord.mvp.view.EditMemberView
import cn.obdarix.key.landlord.po.MemberPo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.activity_edit_member.*
import org.greenrobot.eventbus.EventBus

class EditMemberActivity : ToolbarActivity<EditMemberPresenter>(), View.OnClickListener, EditMemberView {
    /**
     * Defaults to creating a new member when the intent carries no status extra.
     */
    private var editType: Int = AppConstants.MemberEditType.NEW_ONE
    /**
     * Set in initListener; the pickers write into it and the submit handler reads from it.
     */
    private var member: MemberPo? = null
    override fun getLayoutId() = R.layout.activity_edit_member
    override fun initView() {
        super.initView()
        setToolbarTitle("编辑成员")
        tv_member_type.setOnClickListener(this)
        tv_open_time.setOnClickListener(this)
        btn_ok.setOnClickListener(this)
    }

    override fun initListener() {
        // The mode is read first because both the member's source and the delete menu depend on
        // it.
        editType = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, AppConstants.MemberEditType.NEW_ONE)
        if (editType == AppConstants.MemberEditType.EDIT_ONE) {
            member = Gson().fromJson(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1), MemberPo::class.java)
            bindMember(member)
        } else {
            // create empty member
            member = MemberPo()
        }
        // Delete is offered only in edit mode, where the member has an id to delete.
        setRightMenu(editType == AppConstants.MemberEditType.EDIT_ONE, "删除")


    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_member_type -> showMemberTypePicker()
            R.id.btn_ok -> {
                val homestayId = UserSession.instance.recentHomeStayId?.toInt()
                // A new member is sent with reference id 0, an existing one with its stored id.
                val pmId = if (editType == AppConstants.MemberEditType.EDIT_ONE) member?.personnelManagementId else 0
                val characterId = member?.characterId
                // Name and phone are taken from the fields at submit time, whereas role and hours
                // were already stored on member by the pickers.
                val customerName = et_room_type_name.text?.toString()
                val phone = et_member_phone.text?.toString()
                val openTime = member?.startOpeningTime
                val endTime = member?.endOpeningTime
                presenter.editMember(staffId = homestayId,
                        referenceId = pmId,
                        roleId = characterId,
                        name = customerName,
                        phone = phone,
                        startTime = openTime,
                        endTime = endTime)
            }
            R.id.tv_open_time -> showTimePicker()
        }
    }

    override fun onRightMenuClick() {
        super.onRightMenuClick()
        AlertDialog.Builder(activity)
                .setTitle("删除成员")
                .setMessage("是否删除成员")
                .setPositiveButton("删除") { _, _ ->
                    presenter.deleteMember(member?.personnelManagementId)
                }
                .setNegativeButton("点错了", DismissListener.instance)
                .create()
                .show()

    }

    private fun showMemberTypePicker() {
        val membersTypesName = LandlordEnums.StaffRole.allNames()
        val memberTypeName = membersTypesName.toList()
        // The selected index maps back to its role name and then to that name's code, which is
        // stored on the member; for example, index 0 stores the code of the first name from
        // allNames().
        val pvCustomOptions = OptionsPickerBuilder(this@EditMemberActivity, { options1, option2, options3, v ->
            tv_member_type.text = memberTypeName[options1]
            member?.characterId = LandlordEnums.StaffRole.fromName(memberTypeName[options1]).code
            // A role change can hide or show the opening-hours row.
            updateOpenTimeVisibility()
        })
                .setCancelColor(Color.GRAY)
                .setSubmitColor(ContextCompat.getColor(activity, R.color.orangePrimary))
                .build<String>()
        pvCustomOptions.setNPicker(memberTypeName, null, null)
        pvCustomOptions.show()
    }

    private fun showTimePicker() {

        // Builds 48 half-hour labels from 00:00 to 23:30; for example, hourOfDay 9 with halfHour 1
        // gives "09:30" at index 19.
        val times = mutableListOf<String>()
        for (hourOfDay in 0..23) {
            for (halfHour in 0..1) {
                times.add("" + (if (hourOfDay < 10) "0$hourOfDay" else hourOfDay) + ":" + if (halfHour == 0) "00" else "30")

            }
        }
        // Two wheels over the same list give start and end indices, and the pair is kept only if
        // the end comes later: picking 18 and 36 stores 09:00 and 18:00, while 36 and 18 just
        // shows a toast.
        val pvOptions = OptionsPickerBuilder(this@EditMemberActivity, OnOptionsSelectListener { options1, option2, options3, v ->

            if (option2 <= options1) {
                showToast("开始时间必须早于结束时间")
            } else {
                tv_open_time.text = times[options1] + " - " + times[option2]
                member?.startOpeningTime = times[options1]
                member?.endOpeningTime = times[option2]

            }
        })
                .setCancelColor(Color.GRAY)
                .setSubmitColor(ContextCompat.getColor(activity, R.color.orangePrimary))
                .build<String>()


        pvOptions.setNPicker(times, times, null)
        pvOptions.show()
    }

    private fun bindMember(member: MemberPo?) {
        et_room_type_name.setText(member?.customer)
        et_member_phone.setText(member?.phone)

        // A member with no role code is labelled as Keeper.
        tv_member_type.text = LandlordEnums.StaffRole.fromCode(member?.characterId ?: LandlordEnums.StaffRole.Keeper.code)?.label.toString()
        tv_open_time.text = member?.startOpeningTime.toString() + " - " + member?.endOpeningTime
        updateOpenTimeVisibility()
    }

    private fun updateOpenTimeVisibility() {
        // Opening hours are hidden only for the ADMIN role; with no member or any other role they
        // stay visible.
        val targetVisibility = if (member == null || !(member?.characterId == LandlordEnums.StaffRole.ADMIN.code)) View.VISIBLE else View.GONE
        indicat_open_time.visibility = targetVisibility
        tv_open_time.visibility = targetVisibility
        icon_right_arr_open_time.visibility = targetVisibility
    }

    override fun deleteMemberSuccess(msg: String) {
        showToast(msg)
        // Posts a ToastEvent on the default EventBus before closing, so subscribers learn of the
        // change.
        EventBus.getDefault().post(ToastEvent(-1))
        finish()
    }

    override fun deleteMemberFailed(msg: String) {
        showToast(msg)

    }

    /**
     * The screen stays open so the user can correct the input and submit again.
     */
    override fun editFailed(msg: String) {

        showToast(msg)

    }

    override fun editSuccess(msg: String) {
        showToast(msg)
        EventBus.getDefault().post(ToastEvent(-1))
        finish()
    }
}
