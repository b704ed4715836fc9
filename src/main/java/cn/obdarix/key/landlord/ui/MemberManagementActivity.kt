/*
 * Member management screen: a titled toolbar activity that places a MemberlistFragment in the
 * container view when initView runs. Its click handler has no branches.
 */
package cn.obdarix.key.landlord.ui

import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.MemberManagementPresenter
import cn.obdarix.key.landlord.mvp.view.MemberManagementView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.ui.frags.MemberlistFragment

class MemberManagementActivity : ToolbarActivity<MemberManagementPresenter>(), View.OnClickListener, MemberManagementView {
    override fun getLayoutId(): Int {
        return R.layout.activity_member_management
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("人员管理")
        // The fragment's class name is its tag.
        showFragment(android.support.design.R.id.container, MemberlistFragment(), MemberlistFragment::class.java.name)
    }

    override fun initListener() {


    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }
}
