/*
 * Lists orders for the most recent homestay in UserSession and opens an order's detail screen on
 * tap. Both refresh and load-more ask MyOrderListPresenter for orders of that homestay id. The
 * presenter answers through getOrderListSuccess, which replaces orderList, or loadMoreOrderList,
 * which appends to it. orderList is the list the adapter was built on, so both mutate it in place
 * before notifying the adapter. A RefreshEvent on the main thread reloads from the start.
 */
package cn.obdarix.key.landlord.ui.frags

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.OrderAdapter
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.RefreshEvent
import cn.obdarix.key.landlord.mvp.presenter.MyOrderListPresenter
import cn.obdarix.key.landlord.mvp.view.MyOrderListView
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.ui.OrderDetailActivity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import key.open.cn.session.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyOrderListFragment: ListOperationFragment<MyOrderListPresenter>(),MyOrderListView, View.OnClickListener{

    private val orderList = ArrayList<OrderInfo>()


    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = OrderAdapter(orderList)
        // The result of setListener is what is returned as the adapter, so that call must hand
        // back a RecyclerView.Adapter for this to compile.
        return adapter.setListener(object : OrderAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity, OrderDetailActivity::class.java)
                // Only the order id is passed; OrderDetailActivity receives it under
                // INTENT_DATA_1.
                intent.putExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, orderList[position].orderId)
                startActivity(intent)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_my_order_list
    }

    override fun initView() {
        val xrvList = view!!.findViewById<XRecyclerView>(R.id.xrv_list)
        setupList(xrvList,object :XRecyclerView.LoadingListener{
            override fun onRefresh() {
               // The stored id is a string converted with toInt(); when no homestay id is stored,
               // null is passed on.
               val id =  UserSession.recentHomeStayId
                presenter.getOrderList(id?.toInt())
            }

            override fun onLoadMore() {
                val id =  UserSession.recentHomeStayId
                // Same call as onRefresh; which page comes back is left to the presenter.
                presenter.getOrderList(id?.toInt())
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

    override fun loadMoreOrderList(items: ArrayList<OrderInfo>) {
        orderList.addAll(items)
        // Appends without calling noHint, so the empty hint keeps the state set by the last full
        // load.
        xrvList.adapter?.notifyDataSetChanged()
    }

    override fun getOrderListSuccess(items: ArrayList<OrderInfo>) {
        orderList.clear()
        orderList.addAll(items)
        xrvList.adapter?.notifyDataSetChanged()
        noHint(orderList.size == 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        xrvList.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
