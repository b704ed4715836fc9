/*
 * Shows the signed-in user's messages in a pull-to-refresh list backed by MsgListPresenter. A
 * refresh asks the presenter for the list, and getListSuccess replaces msgList, the list the
 * adapter was built over, then redraws and toggles the empty hint. Tapping a row marks it read and
 * sends it to the presenter, while long-pressing asks for confirmation before a delete. A
 * StatusCode event on the main thread starts a new refresh.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.MsgListAdapter
import cn.obdarix.key.landlord.event.StatusCode
import cn.obdarix.key.landlord.mvp.presenter.MsgListPresenter
import cn.obdarix.key.landlord.mvp.view.MsgListView
import cn.obdarix.key.landlord.orm.entity.MsgInfo
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgListFragment: ListOperationFragment<MsgListPresenter>(),MsgListView,View.OnClickListener {

    /**
     * MsgListAdapter holds this list by reference, so it is changed in place and never reassigned;
     * a new list would leave the adapter drawing the old rows.
     */
    private val msgList = ArrayList<MsgInfo>()

    /**
     * Null when UserSession holds no user info.
     */
    override fun getUserPhone(): String? {
        return UserSession.userInfo?.userAccount
    }

    override fun getListSuccess(list: List<MsgInfo>) {
        msgList.clear()
        msgList.addAll(list)
        xrvList.adapter?.notifyDataSetChanged()
        // Passes true to noHint only when the result came back empty.
        noHint(msgList.size == 0)
    }

    override fun getListFailed(msg:String){
        showToast(msg)
    }

    override fun onAttached() {
        super.onAttached()
            presenter.init(activity)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = MsgListAdapter(msgList)
        adapter.setClickCallBack(object :MsgListAdapter.MsgClickCallBack{
            override fun onItemClick(index: Int) {
                    // The flag is set locally before the presenter call, so the redraw below shows
                    // the row as read without waiting for a reload.
                    msgList[index].isRead = true
                    presenter.edit(msgList[index])
                    xrvList.adapter?.notifyDataSetChanged()
            }

            override fun onItemLongClick(index: Int) {
               showDeleteDialog(index)
            }

        })
        return adapter
    }

    private fun showDeleteDialog(index: Int) {
        AlertDialog.Builder(activity)
                .setTitle("删除")
                .setMessage("是否确认删除消息")
                .setNegativeButton("点错了", DialogInterface.OnClickListener { di, _ -> di?.dismiss() })
                .setPositiveButton("删除", object :DialogInterface.OnClickListener{
                    override fun onClick(di: DialogInterface?, p1: Int) {
                        // Only the presenter is asked to delete; msgList is not touched here, so
                        // the row stays until a later load replaces the list.
                        presenter.delete(msgList[index])
                    }
                })
                .create().show()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_msg_list
    }

    override fun initView() {
        val xrv = view!!.findViewById<XRecyclerView>(R.id.xrv_list)
        setupList(xrv,object :XRecyclerView.LoadingListener{
            override fun onRefresh() {
                presenter.getMsgList()
            }

            override fun onLoadMore() {
                // Paging is not used: load-more fetches nothing and only calls noMore.
                noMore()
            }

        })
    }

    override fun initListener() {
        // Triggers the refresh listener set up in initView, which performs the first fetch.
        xrvList.refresh()
    }

    override fun onClick(v: View) {
        when(v.id) {

        }
    }

    /**
     * Flags every loaded message read locally, then passes them all to the presenter as one array.
     */
    fun markAllRead(){
        msgList.forEach {
            it.isRead = true
        }
       presenter.readAll(msgList.toTypedArray())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: StatusCode) {
        // Any StatusCode, whatever its value, reloads the list.
        xrvList.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
