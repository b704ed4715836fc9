/*
 * Toolbar screen for managing room types, whose content is entirely the room type list fragment;
 * its click and listener hooks hold no actions.
 */
package cn.obdarix.key.landlord.ui

import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.RoomTypeManagerPresenter
import cn.obdarix.key.landlord.mvp.view.RoomTypeManagerView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.ui.frags.RoomTypeListFragment

/**
 * 功能描述：房型管理
 */
class RoomTypeManagerActivity : ToolbarActivity<RoomTypeManagerPresenter>(), View.OnClickListener,
        RoomTypeManagerView {

    override fun getLayoutId(): Int {
        return R.layout.activity_room_type_manager
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("房型管理")
        // The fragment is tagged with its class name, so it can be looked up by that tag later.
        showFragment(android.support.design.R.id.container, RoomTypeListFragment(), RoomTypeListFragment::class.java.name)
    }

    override fun initListener() {
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }
}
