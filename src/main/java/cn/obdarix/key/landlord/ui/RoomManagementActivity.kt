/*
 * Hosts the room list: it sets the toolbar title, places a RoomListFragment in R.id.container and
 * opens HomeSearchActivity when the search icon is tapped.
 */
package cn.obdarix.key.landlord.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.RoomManagementPresenter
import cn.obdarix.key.landlord.mvp.view.RoomManagementView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.ui.frags.RoomListFragment

class RoomManagementActivity : ToolbarActivity<RoomManagementPresenter>(), View.OnClickListener, RoomManagementView {

    override fun getLayoutId(): Int {
        return R.layout.activity_room_management
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("\u623f\u95f4\u7ba1\u7406")

        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)

        // The fragment is tagged with its class name.
        showFragment(R.id.container, RoomListFragment(), RoomListFragment::class.java.name)
    }

    /**
     * Reads nothing from the intent and registers no listeners; the click wiring is done in
     * initView.
     */
    override fun initListener() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_search -> openSearch()
        }
    }

    private fun openSearch() {
        startActivity(Intent(activity, HomeSearchActivity::class.java))
    }
}
