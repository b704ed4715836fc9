/*
 * Shows the key-opening history for one target, chosen by setTargetId, for the signed-in account.
 * Refresh and load-more both ask OpenHisListPresenter for history. A full load replaces hisList
 * and sets the empty hint, a load-more appends, and each failure shows its message as a toast.
 * hisList is the adapter's backing list, so it is edited in place before each notify.
 */
package cn.obdarix.key.landlord.ui.frags

import android.support.v7.widget.RecyclerView
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.OpenHisAdapter
import cn.obdarix.key.landlord.mvp.presenter.OpenHisListPresenter
import cn.obdarix.key.landlord.mvp.view.OpenHisListView
import cn.obdarix.key.landlord.po.OpenHis
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.session.UserSession

class OpenHisListFragment: ListOperationFragment<OpenHisListPresenter>(),OpenHisListView,View.OnClickListener {

    private val hisList = ArrayList<OpenHis>()

    /**
     * Null until setTargetId is called; it is read on every fetch, so a value set before
     * initListener's refresh is used from the first load on.
     */
    private var targetId:String? = null

    fun setTargetId(id:String){
        targetId = id
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = OpenHisAdapter(hisList)
        // The listener object overrides nothing, so no row clicks are handled here.
        adapter.setListener(object : OpenHisAdapter.OpenHisClickListener{

        })
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_open_his_list
    }

    override fun initView() {
        setupList(view!!.findViewById<XRecyclerView>(R.id.xrv_list),object :XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // The third argument is always null. Refresh and load more make the same call; the
                // presenter reads the page, which ListOperationFragment advances before load more.
                presenter.getOpenKeyHis(UserSession.userInfo?.userAccount,targetId,null)
            }

            override fun onLoadMore() {
                presenter.getOpenKeyHis(UserSession.userInfo?.userAccount,targetId,null)
            }

        })
    }

    override fun initListener() {
        xrvList.refresh()
    }

    override fun onClick(v: View) {
        when(v.id) {

        }
    }

    override fun getOpenHisSuccess(list: ArrayList<OpenHis>) {
        hisList.clear()
        hisList.addAll(list)
        xrvList.adapter?.notifyDataSetChanged()
        noHint(hisList.size == 0)

    }

    override fun getOpenHisFailed(s: String) {
        showToast(s)
    }

    override fun loadMoreOpenHisSuccess(list: ArrayList<OpenHis>) {
        hisList.addAll(list)
        // Appending leaves the empty hint as the last full load set it.
        xrvList.adapter?.notifyDataSetChanged()
    }

    override fun loadMoreOpenHisFailed(s: String) {
        showToast(s)
    }

}
