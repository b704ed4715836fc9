/*
 * Member list screen built on ListOperationFragment. Refresh and load-more both ask the presenter
 * for the members of the session's recent home stay, and results come back through the success and
 * failure callbacks. Fetched members collect in members. rebuildDisplayList regroups them into
 * displayList by role, with a header row before each non-empty group. The adapter renders
 * displayList, so every position it reports indexes that list. Tapping a row opens the editor with
 * the member as JSON, and delete goes through a confirmation dialog. A successful delete or any
 * ToastEvent reloads the list.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.MemberListAdapter
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.ToastEvent
import cn.obdarix.key.landlord.model.LandlordEnums.StaffRole.ADMIN
import cn.obdarix.key.landlord.model.LandlordEnums.StaffRole.Cleaner
import cn.obdarix.key.landlord.model.LandlordEnums.StaffRole.Keeper
import cn.obdarix.key.landlord.mvp.presenter.MemberlistPresenter
import cn.obdarix.key.landlord.mvp.view.MemberlistView
import cn.obdarix.key.landlord.po.MemberPo
import cn.obdarix.key.landlord.ui.EditMemberActivity
import cn.obdarix.key.landlord.widget.SwipeItemLayout
import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.frag_memberlist.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberlistFragment : ListOperationFragment<MemberlistPresenter>(), View.OnClickListener, MemberlistView {

    /**
     * Raw members in fetch order: replaced on refresh, appended to on load-more.
     */
    private val members = ArrayList<MemberPo>()
    /**
     * The same instance is handed to the adapter. It must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private val displayList = ArrayList<MemberPo>()

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = MemberListAdapter(displayList)
        adapter.setClickCallBack(object : MemberListAdapter.MemberClickCallBack {
            // position counts header rows too, since it indexes displayList.
            override fun onItemClick(position: Int) {
                startEditor(AppConstants.MemberEditType.EDIT_ONE, position)
            }

            override fun onDeleteClick(position: Int) {
                createDeleteDialog(position)
            }
        })
        return adapter
    }

    private fun createDeleteDialog(position: Int) {
        AlertDialog.Builder(activity)
                .setTitle("删除")
                .setMessage("是否确认删除成员")
                .setNegativeButton("点错了", CancelListener)
                .setPositiveButton("删除", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        // The member is read when Delete is pressed, from displayList as it stands
                        // at that moment.
                        val po = displayList.get(position)
                        presenter.deleteMember(po.personnelManagementId)
                    }
                }).create().show()

    }

    private object CancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, which: Int) {
            di?.dismiss()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.frag_memberlist
    }

    override fun initView() {
        btn_add.setOnClickListener(this)
        setupRecyclerView()

    }

    override fun initListener() {
        // Starts the first load through the refresh path; this needs xrvList, which
        // setupRecyclerView assigned in initView.
        xrvList.refresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_add -> startEditor(AppConstants.MemberEditType.NEW_ONE, null)
        }
    }

    private fun setupRecyclerView() {

        setupList(xrv_list, object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                val homeStayId = UserSession.recentHomeStayId
                // ListOperationFragment has already reset or advanced pageIndex before either
                // callback runs. A missing home stay id is passed on as null.
                presenter.getMemberList(homeStayId?.toInt())
            }

            override fun onLoadMore() {
                val homeStayId = UserSession.recentHomeStayId
                presenter.getMemberList(homeStayId?.toInt())
            }
        })

        // Handles swipe gestures on the list's SwipeItemLayout rows.
        xrvList.addOnItemTouchListener(SwipeItemLayout.SwipeItemTouchListener(activity))
    }

    private fun startEditor(type: Int, position: Int?) {
        val intent = Intent(activity, EditMemberActivity::class.java)
        intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_STATUS, type)
        // NEW_ONE passes null, so only edits carry member JSON; -1 is also treated as no
        // selection.
        if (position != null && position != -1) {
            intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, Gson().toJson(displayList[position]))
        }
        startActivity(intent)
    }

    override fun getMemberListFailed(error: String) {
        showToast(error)
    }

    override fun getMemberListSuccess(po: ArrayList<MemberPo>) {
        members.clear()
        members.addAll(po)
        // The empty hint follows the raw count, so members whose role fits none of the three
        // groups count as data even though no row shows them.
        noHint(members.size == 0)
        rebuildDisplayList()
    }

    override fun loadMoreMemberListSuccess(po: ArrayList<MemberPo>) {
        // Appended without updating the empty hint.
        members.addAll(po)
        rebuildDisplayList()
    }

    //列表分组并增加头
    private fun rebuildDisplayList() {
        // Members are bucketed by characterId, and any other role is dropped. For example, [Keeper
        // A, ADMIN B, Keeper C] becomes [ADMIN header, B, Keeper header, A, C], keeping fetch
        // order within each group.
        displayList.clear()
        val admins = ArrayList<MemberPo>()
        val keepers = ArrayList<MemberPo>()
        val cleaners = ArrayList<MemberPo>()
        for (po in members) {
            if (po.characterId == ADMIN.code) {
                admins.add(po)
            } else if (po.characterId == Keeper.code) {
                keepers.add(po)
            } else if (po.characterId == Cleaner.code) {
                cleaners.add(po)
            }
        }
        if (admins.size > 0) {
            // A header row is a blank MemberPo flagged with isHeadData and carrying the role label
            // as its title.
            val head = MemberPo()
            head.isHeadData = true
            head.headTitle = ADMIN.label
            displayList.add(head)
            displayList.addAll(admins)
        }
        if (keepers.size > 0) {
            val head = MemberPo()
            head.isHeadData = true
            head.headTitle = Keeper.label
            displayList.add(head)
            displayList.addAll(keepers)
        }
        if (cleaners.size > 0) {
            val head = MemberPo()
            head.isHeadData = true
            head.headTitle = Cleaner.label
            displayList.add(head)
            displayList.addAll(cleaners)
        }
        xrvList.adapter?.notifyDataSetChanged()
    }

    override fun deleteMemberSuccess(message: String) {
        showToast(message)
        // Reloads from the head page, so the deleted member and any group header left empty
        // disappear.
        xrvList.refresh()
    }

    override fun deleteMemberFailed(message: String) {
        showToast(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because the handler touches the list view; any ToastEvent
     * triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToastEvent) {
        xrvList.refresh()
    }

}
