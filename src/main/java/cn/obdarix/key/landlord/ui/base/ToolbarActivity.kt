/*
 * Activity base that finds a toolbar title, a back icon and a right-hand menu by id in initView.
 * Subclasses then set the title, show or hide the menu with its text, and react to menu taps by
 * overriding onRightMenuClick.
 */
package cn.obdarix.key.landlord.ui.base

import android.view.View
import android.widget.TextView
import cn.obdarix.key.landlord.R
import wind.thousand.com.common.mvp.BasePresenter

abstract class ToolbarActivity<P : BasePresenter<*, *>>: BaseLoadingActivity<P>() {

    private var titleView: TextView? = null
    var icBack: View? = null
    private var rightMenu: TextView? = null

    override fun initView() {
        // Any of these views may be absent from a layout; the safe calls below then do nothing.
        titleView = findViewById(R.id.toolbar_title)
        icBack = findViewById(R.id.ic_back)
        rightMenu = findViewById(R.id.toolbar_right_menu)
        // Calls the superclass back handling directly, so an onBackPressed override in a subclass
        // is skipped by the back icon.
        icBack?.setOnClickListener { super.onBackPressed() }
        rightMenu?.setOnClickListener { onRightMenuClick() }
    }

    fun setToolbarTitle(title: String){
        titleView?.text = title
    }

    fun setRightMenu(visible: Boolean, menu: String){
        rightMenu?.visibility = if (visible) View.VISIBLE else View.GONE
        rightMenu?.text = menu
    }

    open fun onRightMenuClick(){}
}
