/*
 * Management menu screen. initView makes this fragment the click listener for four entries of
 * frag_settings, and onClick maps each view id to starting one activity. Order, room type and room
 * management open without any check. Member management opens only when UserSession reports the
 * personnel-management permission code; otherwise a toast is shown.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.Intent
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.presenter.ManagementPresenter
import cn.obdarix.key.landlord.mvp.view.ManagementView
import cn.obdarix.key.landlord.ui.MemberManagementActivity
import cn.obdarix.key.landlord.ui.OrderHolderActivity
import cn.obdarix.key.landlord.ui.RoomManagementActivity
import cn.obdarix.key.landlord.ui.RoomTypeManagerActivity
import cn.obdarix.key.landlord.ui.base.BaseLoadingFragment
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.frag_settings.*

class ManagementFragment : BaseLoadingFragment<ManagementPresenter>(), View.OnClickListener, ManagementView {

    override fun getLayoutId(): Int {
        return R.layout.frag_settings
    }

    // The synthetic view references resolve only once the fragment's view exists, so the click
    // wiring is done here.
    override fun initView() {
        ct_room_type_manager.setOnClickListener(this)
        //房间管理
        ct_room_manager.setOnClickListener(this)
        //成员管理
        ct_member_manager.setOnClickListener(this)
        //订单管理
        ct_order_manager.setOnClickListener(this)
    }

    // Left empty because every click is registered in initView.
    override fun initListener() {
    }

    // Clicks from any other id are ignored.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ct_order_manager -> openOrderHolder()
            R.id.ct_room_type_manager -> openRoomTypeManager()
            R.id.ct_member_manager -> openMemberManagement()
            R.id.ct_room_manager -> openRoomManagement()
        }
    }

    private fun openOrderHolder() {
        startActivity(Intent(activity, OrderHolderActivity::class.java))
    }

    private fun openRoomTypeManager() {
        startActivity(Intent(activity, RoomTypeManagerActivity::class.java))
    }

    private fun openMemberManagement() {
        // The permission is checked on each click, not when the view is built.
        if (UserSession.hasPermission(LandlordEnums.MenuFunction
                        .HomeStay_UserPersonnelManagement.code)) {
            startActivity(Intent(activity, MemberManagementActivity::class.java))
        } else {
            showToast("暂无权限")
        }
    }

    private fun openRoomManagement() {
        startActivity(Intent(activity, RoomManagementActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
