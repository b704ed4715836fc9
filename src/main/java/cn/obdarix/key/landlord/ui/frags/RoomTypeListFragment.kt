/*
 * Lists the room types of the current home stay in a pull-to-refresh, load-more list, and opens
 * the edit screen to create or edit one, or deletes one after a confirm dialog. Presenter results
 * come back through the view callbacks: a refresh replaces the contents of the shared
 * roomTypeList, and load more appends to it. The adapter is built over that same list instance, so
 * each change is followed by notifyDataSetChanged. Every onResume and every successful delete
 * calls refresh, so the list is reloaded when the user returns from the edit screen.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.RoomTypeAdapter
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.RoomTypeListPresenter
import cn.obdarix.key.landlord.mvp.view.RoomTypeListView
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.ui.EditRoomTypeActivity
import cn.obdarix.key.landlord.util.DensityUtils
import cn.obdarix.key.landlord.widget.SwipeItemLayout
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.frag_room_type_list.*

class RoomTypeListFragment : ListOperationFragment<RoomTypeListPresenter>(), View.OnClickListener, RoomTypeListView {

    // The adapter wraps roomTypeList itself, so rows change only when that list is mutated and the
    // adapter notified; click positions index back into the same list.
    override fun createAdapter(): RecyclerView.Adapter<*> {
        return RoomTypeAdapter(roomTypeList).apply {
            setClickCallback(object : RoomTypeAdapter.OnRoomTypeClickListener {
                override fun onItemClick(position: Int) {
                    // Edit mode passes the row's roomTypeManagementId so the edit screen knows
                    // which room type to load.
                    startEditActivity(AppConstants.RoomTypeEditType.EDIT_ONE, roomTypeList[position].roomTypeManagementId)
                }

                override fun onDeleteClick(position: Int) {
                    buildDeleteDialog(position)
                }
            })
        }
    }

    private val roomTypeList = ArrayList<RoomTypePo>()

    override fun getLayoutId(): Int = R.layout.frag_room_type_list

    override fun initView() {
        btn_new_room_type.setOnClickListener(this)
        setupList(xrv_list, object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // The safe call passes null to the presenter when no recent home stay id is set,
                // rather than skipping the request.
                presenter.loadMoreRoomTypeList(UserSession.recentHomeStayId?.toInt())
            }

            override fun onRefresh() {
                presenter.getRoomTypeList(UserSession.recentHomeStayId?.toInt())
            }
        })
        // The touch listener handles the swipe gestures of SwipeItemLayout rows across the whole
        // list.
        xrv_list.addOnItemTouchListener(SwipeItemLayout.SwipeItemTouchListener(activity))
        xrv_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Puts a 1dp gap above every row, converted to pixels for the screen; at density 3
                // that is 3px.
                outRect.top = DensityUtils.dp2px(activity, 1f).toInt()
            }
        })
    }

    override fun initListener() {
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume reloads the list after a room type is created or edited on the
        // edit screen.
        xrvList.refresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_new_room_type -> {
                startEditActivity(AppConstants.RoomTypeEditType.NEW_ONE, null)
            }
        }
    }

    // The type value selects new or edit mode; the id extra is added only when non-null, so a
    // NEW_ONE intent carries just the status.
    private fun startEditActivity(type: Int, roomTypeId: Int?) {
        val intent = Intent(activity, EditRoomTypeActivity::class.java)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, type)
        if (roomTypeId != null) {
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, roomTypeId)
        }
        startActivity(intent)
    }

    override fun refreshRoomTypeListSuccess(list: ArrayList<RoomTypePo>) {
        // Contents are replaced in place rather than the field reassigned, because the adapter
        // holds this same list instance.
        this.roomTypeList.clear()
        this.roomTypeList.addAll(list)
        xrvList.adapter?.notifyDataSetChanged()
        // The empty hint shows only when the refreshed list has zero rows.
        noHint(this.roomTypeList.size == 0)
    }

    override fun refreshRoomTypeListFailed(s: String) {
        showToast(s)
    }

    override fun loadMoreRoomTypeListSuccess(list: ArrayList<RoomTypePo>) {
        // Load more appends without clearing and leaves the empty hint unchanged.
        roomTypeList.addAll(list)
        xrvList.adapter?.notifyDataSetChanged()
    }

    override fun loadMoreRoomTypeListFailed(errMsg: String) = showToast(errMsg)


    override fun deleteRoomTypeFailed(msg: String) = showToast(msg)

    override fun deleteRoomTypeSuccess() {
        showToast("删除成功")
        // The list is not edited locally; a full refresh removes the deleted row.
        xrvList.refresh()
    }

    // The position is fixed when the dialog is built, and the id is read from roomTypeList only
    // when the delete button is pressed; the other button just dismisses.
    private fun buildDeleteDialog(position: Int) {
        AlertDialog.Builder(activity)
                .setTitle("删除房型")
                .setMessage("是否确认删除房型")
                .setNegativeButton("点错了", DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                })
                .setPositiveButton("删除", DialogInterface.OnClickListener { dialog, which ->
                    presenter.deleteRoomType(roomTypeList[position].roomTypeManagementId)
                })
                .create()
                .show()
    }


}
