/*
 * Shows the orders of the current home stay that match a search keyword, and opens an order's
 * detail screen on tap. search stores the keyword and triggers a list refresh; refresh and load
 * more both call the presenter's getOrderList. Results come back as getOrderListSuccess, which
 * replaces the list and updates the empty hint, or loadMoreOrderList, which appends. orderList is
 * the same instance the adapter displays, so each change is followed by notifyDataSetChanged.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.OrderAdapter
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.SearchResultPresenter
import cn.obdarix.key.landlord.mvp.view.SearchResultView
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.ui.OrderDetailActivity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.frag_search_result.*

class SearchResultFragment : ListOperationFragment<SearchResultPresenter>(), View.OnClickListener, SearchResultView {


    private var orderList : ArrayList<OrderInfo> = ArrayList()

    // Null until search is called, so a refresh before any search sends a null keyword.
    private var keyword : String? = null

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return OrderAdapter(orderList).setListener(object : OrderAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                val intent = Intent(activity,OrderDetailActivity::class.java)
                // The detail screen receives the tapped order's orderId as INTENT_DATA_1.
                intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1,orderList[position].orderId)
                startActivity(intent)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.frag_search_result

    override fun initView() {
        // Both callbacks make the same call with the current home stay id and keyword; the
        // presenter reads the page, which ListOperationFragment advances before load more.
        setupList(xrv_list, object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                presenter.getOrderList(UserSession.recentHomeStayId?.toInt(),keyword)
            }
            override fun onRefresh() {
                presenter.getOrderList(UserSession.recentHomeStayId?.toInt(),keyword)
            }
        })
    }

    override fun initListener() {
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }


    fun search(keyword : String?){
        // The keyword is stored before refresh so the refresh listener reads the new value.
        this.keyword = keyword
        xrvList.refresh()

    }

    override fun getOrderListSuccess(list: ArrayList<OrderInfo>) {
        // Replaced in place because the adapter holds this list instance.
        orderList.clear()
        orderList.addAll(list)
        this.xrvList.adapter?.notifyDataSetChanged()
        this.noHint(orderList.size == 0)
    }

    override fun loadMoreOrderList(list: ArrayList<OrderInfo>) {
        // Appended without clearing; the empty hint is left as it was.
        orderList.addAll(list)
        this.xrvList.adapter?.notifyDataSetChanged()
    }


}
