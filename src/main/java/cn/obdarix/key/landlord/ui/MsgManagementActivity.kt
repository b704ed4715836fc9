/*
 * Hosts a message list fragment in a toolbar screen and adds a right menu item whose tap is passed
 * to that fragment's markAllRead.
 */
package cn.obdarix.key.landlord.ui

import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.MsgManagementPresenter
import cn.obdarix.key.landlord.mvp.view.MsgManagementView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.ui.frags.MsgListFragment

class MsgManagementActivity : ToolbarActivity<MsgManagementPresenter>(), View.OnClickListener, MsgManagementView {

    override fun getLayoutId(): Int = R.layout.activity_msg_management

    override fun initView() {
        super.initView()
        setToolbarTitle("消息中心")

        // The fragment is tagged with its class name, and onRightMenuClick finds it by that same
        // tag, so the two must stay in step.
        showFragment(R.id.container, MsgListFragment(), MsgListFragment::class.java.name)

        setRightMenu(true, "全部已读")
    }


    /**
     * Runs the base handler first, then expects the fragment added in initView to be present under
     * that tag before casting it.
     */
    override fun onRightMenuClick() {
        super.onRightMenuClick()
        (supportFragmentManager.findFragmentByTag(MsgListFragment::class.java.name) as MsgListFragment).markAllRead()
    }

    override fun initListener() {
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }
}
