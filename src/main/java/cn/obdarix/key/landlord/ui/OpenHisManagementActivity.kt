/*
 * Shows a list fragment tied to an id from the launching Intent: initListener reads the id, passes
 * it to a new fragment, then places that fragment in the container.
 */
package cn.obdarix.key.landlord.ui

import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.OpenHisManagementPresenter
import cn.obdarix.key.landlord.mvp.view.OpenHisManagementView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.ui.frags.OpenHisListFragment

class OpenHisManagementActivity : ToolbarActivity<OpenHisManagementPresenter>(), View.OnClickListener, OpenHisManagementView {
    override fun getLayoutId(): Int = R.layout.activity_open_his_management

    override fun initView() {
        super.initView()
        setToolbarTitle("开锁记录")

    }


    override fun initListener() {
        // getStringExtra returns null when the caller set no INTENT_DATA_1 extra, and that null is
        // passed on to the fragment as is.
        val orderId = intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1)
        val fragment = OpenHisListFragment()
        // The id is set before showFragment, so it is already in place when the fragment is handed
        // over.
        fragment.setTargetId(orderId)
        showFragment(R.id.container, fragment, OpenHisListFragment::class.java.name)

    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }
}
