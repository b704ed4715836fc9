/*
 * Lists the rooms of the most recent homestay in UserSession, with swipeable rows, an add button
 * and per-row edit, delete and lock actions. Refresh calls getRoomList and load-more calls
 * loadMoreRoomList, both with that homestay id. getRoomListSuccess replaces roomList, the
 * adapter's backing list, and sets the empty hint. Adding and editing both open
 * EditRoomDetailActivity, told apart by a status extra, and the lock action opens
 * LockRoomDetailActivity with the room id. A successful delete shows its message and reloads the
 * list, and so does a LoginExpiredEvent.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.RoomAdapter
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.LoginExpiredEvent
import cn.obdarix.key.landlord.mvp.presenter.RoomListPresenter
import cn.obdarix.key.landlord.mvp.view.RoomListView
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.ui.EditRoomDetailActivity
import cn.obdarix.key.landlord.ui.LockRoomDetailActivity
import cn.obdarix.key.landlord.widget.SwipeItemLayout
import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomListFragment : ListOperationFragment<RoomListPresenter>(), View.OnClickListener, RoomListView {

    /**
     * RoomAdapter holds this list by reference, so it is only cleared and refilled, never
     * replaced.
     */
    private val roomList = ArrayList<RoomPo>()

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = RoomAdapter(roomList)
        adapter.setListener(object : RoomAdapter.RoomClickListener {

            override fun onItemClick(index: Int) {
                // EDIT_ONE is sent with the tapped room, which openEditRoomDetail attaches as
                // JSON.
                openEditRoomDetail(AppConstants.RoomEditType.EDIT_ONE, roomList[index])
            }

            override fun onDeleteClick(index: Int) {
                showDeleteDialog(index)
            }

            override fun onLockClick(isAllOpen: Boolean, index: Int) {
                openLockRoomDetail(isAllOpen, index)
            }
        })
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_room_list
    }

    override fun initView() {
        // The add button is routed through this fragment's onClick.
        view!!.findViewById<TextView>(R.id.btn_add).setOnClickListener(this)
        val xrv = view!!.findViewById<XRecyclerView>(R.id.xrv_list)
        setupList(xrv, object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                presenter.getRoomList(UserSession.recentHomeStayId?.toInt())
            }

            override fun onLoadMore() {
                presenter.loadMoreRoomList(UserSession.recentHomeStayId?.toInt())
            }

        })
        // Lets the list pass touches to SwipeItemLayout rows so swiped rows can be handled.
        xrvList.addOnItemTouchListener(SwipeItemLayout.SwipeItemTouchListener(activity));
    }

    override fun initListener() {
        xrvList.refresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_add -> openEditRoomDetail(AppConstants.RoomEditType.NEW_ONE, null)
        }
    }

    private fun openLockRoomDetail(isAllRoomOpen: Boolean, index: Int) {
        val intent = Intent(activity, LockRoomDetailActivity::class.java)
        // Only the room id is put into the intent.
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, roomList[index].roomId)
        startActivity(intent)
    }

    override fun getRoomListSuccess(list: ArrayList<RoomPo>) {
        roomList.clear()
        roomList.addAll(list)
        view?.findViewById<XRecyclerView>(R.id.xrv_list)?.adapter?.notifyDataSetChanged()
        noHint(roomList.size == 0)
    }

    override fun getRoomListFailed(s: String) {
        showToast(s)
    }

    override fun deleteRoomSuccess(s: String) {
        showToast(s)
        // Deletion does not edit roomList directly; this refresh reloads it through the presenter.
        xrvList.refresh()
    }

    override fun deleteRoomFailed(s: String) {
        showToast(s)
    }

    private fun showDeleteDialog(index: Int) {
        AlertDialog.Builder(activity)
                .setTitle("删除")
                .setMessage("是否确认删除房间")
                .setNegativeButton("点错了", DialogInterface.OnClickListener { di, _ -> di?.dismiss() })
                .setPositiveButton("删除", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, p1: Int) {
                        // The room is looked up by the index captured when the dialog was opened.
                        presenter.deleteRoom(roomList[index].roomId)
                    }
                })
                .create().show()
    }

    /**
     * status tells a new room from an edit. po is null for a new room, and then no INTENT_DATA_2
     * extra is added, so the editor receives only the status.
     */
    private fun openEditRoomDetail(status: Int, po: RoomPo?) {
        val intent = Intent(activity, EditRoomDetailActivity::class.java)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, status)
        if (po != null) {
            // The room crosses to the activity as a Gson JSON string under INTENT_DATA_2 rather
            // than as an object.
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_2, Gson().toJson(po))
        }
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginExpiredEvent) {
        // Any LoginExpiredEvent reloads the list.
        xrvList.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
