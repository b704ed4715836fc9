/*
 * Runs the landlord home screen: a three-page ViewPager with bottom tabs, plus a toolbar for
 * search, settings, messages and picking a home stay. The presenter loads the home-stay list and
 * the message count. When the list arrives, setHomeStay picks a stay, stores its id in UserSession
 * and requests permissions, and their result loads the chart page URL. The fragments SparseArray
 * is filled once in setupTabs and read through the TAB_ constants, so append order and those
 * constants must agree. currentTab holds the highlighted tab and is updated by the page-change
 * listener.
 */
package cn.obdarix.key.landlord.ui

import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.api.ApiConfig
import cn.obdarix.key.landlord.event.StatusCode
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.presenter.HomePresenter
import cn.obdarix.key.landlord.mvp.view.HomeView
import cn.obdarix.key.landlord.po.HomeStayPo
import cn.obdarix.key.landlord.ui.base.BaseLoadingActivity
import cn.obdarix.key.landlord.ui.frags.DefaultWebPageFragment
import cn.obdarix.key.landlord.ui.frags.HomeWidgetFragment
import cn.obdarix.key.landlord.ui.frags.ManagementFragment
import cn.obdarix.key.landlord.util.DensityUtils
import cn.obdarix.key.landlord.util.StringUtils
import com.zyyoona7.popup.EasyPopup
import io.reactivex.functions.Consumer
import key.open.cn.push.PushManager
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.activity_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wind.thousand.com.common.params.DefaultParams
import wind.thousand.com.common.timer.TimerManager

/**
 * 主页
 */
class HomeActivity : BaseLoadingActivity<HomePresenter>(), View.OnClickListener, HomeView {

    /**
     * Keys are page positions: setupTabs appends each fragment under the current size, giving keys
     * 0, 1 and 2, which the casts elsewhere rely on.
     */
    private var fragments = SparseArray<Fragment>()
    /**
     * Shared by getHomeStayListSuccess and HomeStayAdapter; the adapter reads it at bind and click
     * time, so replacing it changes what the popup shows.
     */
    private var homeStayList = arrayListOf<HomeStayPo>()
    private lateinit var pagerAdapter: FragmentPagerAdapter
    /**
     * Stays -1 until the first updateTabSelection, so the first tap on any tab takes the else
     * branch and switches pages.
     */
    private var currentTab = -1

    override fun onPreLayout() {
        super.onPreLayout()
        presenter.init(activity)
        // Push registration is scheduled through TimerManager under this class's name; onDestroy
        // passes the same name to disposeAll.
        TimerManager.getInstance(HomeActivity::class.java.name).delayAction(0, Consumer<Any> {
            if (activity != null) {
                PushManager.register(activity)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initView() {
        main_tool_search.setOnClickListener(this)
        main_tool_adjust.setOnClickListener(this)
        main_tool_msg.setOnClickListener(this)
        title_home.setOnClickListener(this)
        //tab切换
        setupTabs()
    }

    override fun initListener() {
        // Both requests read the session user through null-safe chains, so a missing user passes
        // null to the presenter instead of throwing.
        presenter.getHomeStayList(UserSession.instance.userInfo?.userId?.toString())
        presenter.getMsgNums(UserSession.instance.userInfo?.userAccount)
        // Highlights index 0, which is TAB_SETTING, matching the pager's starting page.
        updateTabSelection(0)
    }

    /**
     * Returns the live array the pager uses, not a copy.
     */
    fun getFragments(): SparseArray<Fragment> {
        return fragments
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.main_tool_search -> openHomeSearch()
            R.id.main_tool_adjust -> {
                openSettings()
            }
            R.id.main_tool_msg -> {
                openMsgManagement()
            }
            R.id.title_home -> {
                showHomeStayPopup()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Timer work for this key is disposed before push unregistration and before the base class
        // tears down.
        TimerManager.getInstance(HomeActivity::class.java.name).disposeAll()

        if (activity != null) {
            PushManager.unregister(activity)
        }

        super.onDestroy()
    }

    private fun setupTabs() {
        // Tapping the main tab while it is shown refreshes room state instead of switching pages.
        tab_main.setOnClickListener {
            when (currentTab) {
                TAB_MAIN -> {
                    ((fragments[TAB_MAIN]) as HomeWidgetFragment).refreshRoomState()}
                else -> {
                    // Switching pages fires onPageSelected, which updates the tab highlight; the
                    // click handler itself never calls updateTabSelection.
                    home_vp.setCurrentItem(TAB_MAIN, true)
                }
            }
        }
        tab_chart.setOnClickListener {
            when (currentTab) {
                TAB_CHART -> {
                }
                else -> {
                    home_vp.setCurrentItem(TAB_CHART, true)
                }
            }
        }
        tab_setting.setOnClickListener {
            when (currentTab) {
                // Tapping this tab while it is open does nothing.
                TAB_SETTING -> {
                }
                else -> {
                    home_vp.setCurrentItem(TAB_SETTING, true)
                }
            }
        }
        // With three pages, a limit of 2 keeps every page alive from any position, so the
        // fragments read through casts stay attached while tabs change.
        home_vp.offscreenPageLimit = 2
        home_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // After the call in initListener, this is the only place that updates the
                // highlight.
                updateTabSelection(position)
            }

        })

        // Order matters: ManagementFragment gets key 0 (TAB_SETTING), HomeWidgetFragment key 1
        // (TAB_MAIN), DefaultWebPageFragment key 2 (TAB_CHART); reordering breaks the casts in the
        // tab handlers, loadChartPage and the popup.
        fragments.append(fragments.size(), ManagementFragment())
        fragments.append(fragments.size(), HomeWidgetFragment())
        val webFrag = DefaultWebPageFragment()
        fragments.append(fragments.size(), webFrag)
        // getItem hands back the instances already held in fragments rather than creating new
        // ones.
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size()
            }

        }
        home_vp.adapter = pagerAdapter
    }

    /**
     * All three tabs are first reset to the normal colour and icon, then only the chosen one is
     * highlighted; for any other value, such as -1, none is. Example: tab 2 colours tv_chart with
     * textColor1, shows ic_home_tab_three_2 and hides search, which is visible only on TAB_MAIN.
     */
    private fun updateTabSelection(tab: Int) {
        currentTab = tab
        val normalTextColor = ContextCompat.getColor(activity, R.color.textColor3)
        val selectedTextColor = ContextCompat.getColor(activity, R.color.textColor1)
        tv_setting.setTextColor(normalTextColor)
        tv_main.setTextColor(normalTextColor)
        tv_chart.setTextColor(normalTextColor)
        iv_setting.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_home_tab_one_1))
        iv_main.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_home_tab_two_1))
        iv_chart.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_home_tab_three_1))
        when (currentTab) {

            TAB_SETTING -> {
                tv_setting.setTextColor(selectedTextColor)
                iv_setting.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_home_tab_one_2))
                main_tool_search.visibility = View.GONE
            }
            TAB_MAIN -> {
                tv_main.setTextColor(selectedTextColor)
                iv_main.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_home_tab_two_2))
                main_tool_search.visibility = View.VISIBLE
            }
            TAB_CHART -> {
                tv_chart.setTextColor(selectedTextColor)
                iv_chart.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_home_tab_three_2))
                main_tool_search.visibility = View.GONE
            }
        }
    }

    /**
     * 打开设置
     */
    private fun openSettings() {
        val intent = Intent(activity, SettingActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开搜索
     */
    private fun openHomeSearch() {
        val intent = Intent(activity, HomeSearchActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开消息中心
     */
    private fun openMsgManagement() {
        val intent = Intent(activity, MsgManagementActivity::class.java)
        startActivity(intent)
    }


    /**
     * If the session remembers a stay id that equals some stay's id as a string, that stay is
     * chosen; otherwise the first item is. Example: recent "12" with ids 5 and 12 picks 12; recent
     * "99" picks 5.
     */
    override fun getHomeStayListSuccess(homeStayPos: ArrayList<HomeStayPo>) {
        homeStayList = homeStayPos
        val currentHomeStayId = UserSession.instance.recentHomeStayId
        if (!StringUtils.isBlank(currentHomeStayId)) {
            var found = false
            for (homeStay in homeStayList) {
                if (currentHomeStayId == homeStay.homeStayId.toString()) {
                    setHomeStay(homeStay.homeStayName, currentHomeStayId)
                    found = true
                    break
                }
            }
            if (!found) {
                setHomeStay(homeStayList[0].homeStayName, homeStayList[0].homeStayId.toString())
            }
        } else {
            setHomeStay(homeStayList[0].homeStayName, homeStayList[0].homeStayId.toString())
        }
        // The dropdown arrow is shown only for more than one stay and is never hidden here.
        if (homeStayPos.size > 1) {
            main_tool_title_arrow.visibility = View.VISIBLE
        }
        // Room state is refreshed after a delay of 200 under the same TimerManager name, once the
        // stay has been chosen.
        TimerManager.getInstance(HomeActivity::class.java.name).delayAction(200, Consumer<Any> {
            ((fragments[TAB_MAIN]) as HomeWidgetFragment).refreshRoomState()
        })
    }

    override fun getHomeStayListFailed(msg: String) {
        showError(msg)
    }

    override fun getPermissionSuccess(permissionTree: ArrayList<String>) {
        UserSession.instance.permissionTree = permissionTree
        loadChartPage()
    }

    private fun loadChartPage() {
        // Each flag is 1 if the user has that permission, else 0. Example: only check-in
        // statistics gives tab1=0&tab2=1&tab3=0, followed by the current recentHomeStayId, in the
        // URL below.
        val tab1 = if (UserSession.instance.hasPermission(LandlordEnums.MenuFunction.performanceStatistics.code)) 1 else 0
        val tab2 = if (UserSession.instance.hasPermission(LandlordEnums.MenuFunction.checkInStatistics.code)) 1 else 0
        val tab3 = if (UserSession.instance.hasPermission(LandlordEnums.MenuFunction.operationStatistics.code)) 1 else 0
        ((fragments[TAB_CHART]) as DefaultWebPageFragment).loadUrlDelayed(ApiConfig.instance.webUrl + "#/homeStayMobileChart?tab1=" + tab1 + "&tab2=" + tab2 + "&tab3=" + tab3 + "&homeStayId=" + UserSession.instance.recentHomeStayId)
    }

    override fun getPermissionFailed(msg: String) {
        showError(msg)
    }

    /**
     * Order: title, then session id, then permission request using that id; the permission result
     * calls loadChartPage, so each change of stay reloads the chart with the new homeStayId.
     */
    private fun setHomeStay(title: String?, id: String?) {
        main_tool_title_home.text = title
        UserSession.instance.recentHomeStayId = id
        presenter.getPermissions(UserSession.instance.userInfo?.userId, UserSession.instance.recentHomeStayId)
    }

    private fun showHomeStayPopup() {
        // A new popup and adapter are built on every title tap.
        val popup = EasyPopup.create()
                .setContentView(this, R.layout.layout_home_stay_list_popup)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setDimColor(Color.BLACK)
                .apply()
        // 设置PopupWindow里面具体参数,例如设置文本的内容等等
        val rv_list = popup.findViewById<RecyclerView>(R.id.rv_list)
        rv_list.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val adapter = HomeStayAdapter(popup)
        rv_list.adapter = adapter
        // The popup is anchored under title_home; the x offset converts 0dp, so it is 0.
        popup.showAsDropDown(title_home, DensityUtils.dp2px(activity, 0f).toInt(), 0)

    }

    override fun showMsgNum(show: Boolean) {
        if (show) {
            indicat_msg.visibility = View.VISIBLE
        } else {
            indicat_msg.visibility = View.GONE
        }
    }

    /**
     * Any StatusCode event re-requests the message count; EventBus delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: StatusCode) {
        presenter.getMsgNums(UserSession.instance.userInfo?.userAccount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(ev: DefaultParams) {
        // The session is cleared before LoginActivity starts with FLAG_ACTIVITY_CLEAR_TOP, and the
        // base handler runs last.
        UserSession.instance.clearUserInfo()
        val intent = Intent(activity, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        super.onEvent(ev)
    }

    /**
     * Keeps no list of its own: count and rows come straight from the activity's homeStayList.
     */
    inner class HomeStayAdapter(private val popup: EasyPopup?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Rows are plain TextViews built in code with 16dp horizontal and 12dp vertical
            // padding, converted to pixels.
            val textView = TextView(activity)
            val padding = DensityUtils.dp2px(activity, 16f).toInt()
            val paddingV = DensityUtils.dp2px(activity, 12f).toInt()
            textView.setPadding(padding, paddingV, padding, paddingV)
            return HomeStayViewHolder(textView)
        }

        override fun getItemCount(): Int {
            return homeStayList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tv = (holder as HomeStayViewHolder).textView
            val homeStay = homeStayList[position]
            tv.text = homeStay.homeStayName
        }

        inner class HomeStayViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

            val textView: TextView

            /**
             * The row's adapterPosition picks the stay; selecting it runs the same setHomeStay
             * path as the initial load, and room state is refreshed at once rather than after a
             * delay.
             */
            override fun onClick(v: View) {
                popup?.dismiss()
                val title = homeStayList[adapterPosition].homeStayName.toString()
                val id = homeStayList[adapterPosition].homeStayId.toString()
                setHomeStay(title, id)
                ((fragments[TAB_MAIN]) as HomeWidgetFragment).refreshRoomState()
            }

            init {
                // The cast holds because onCreateViewHolder passes a TextView; the holder listens
                // for clicks on its own row.
                textView = view as TextView
                view.setOnClickListener(this)
            }
        }
    }

    // 底部标签页在 ViewPager 中的位置
    private companion object {
        /**
         * Values must match the append order in setupTabs and the pager positions.
         */
        const val TAB_SETTING = 0
        const val TAB_MAIN = 1
        const val TAB_CHART = 2
    }

}
