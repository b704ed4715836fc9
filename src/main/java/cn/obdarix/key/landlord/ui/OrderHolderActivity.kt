/*
 * Sets up a toolbar screen for the order list: initView sets the title, and initListener adds the
 * order list fragment to the container under its class-name tag.
 */
package cn.obdarix.key.landlord.ui

import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.OrderHolderPresenter
import cn.obdarix.key.landlord.mvp.view.OrderHolderView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.ui.frags.MyOrderListFragment

class OrderHolderActivity : ToolbarActivity<OrderHolderPresenter>(), View.OnClickListener, OrderHolderView {
    override fun getLayoutId(): Int = R.layout.activity_order_holder

    override fun initView() {
        super.initView()

        setToolbarTitle("订单管理")
    }


    override fun initListener() {
        // A new fragment with no arguments is created on each call.
        showFragment(R.id.container, MyOrderListFragment(), MyOrderListFragment::class.java.name)
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }
}
