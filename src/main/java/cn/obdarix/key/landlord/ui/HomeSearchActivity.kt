/*
 * Shows search history as tappable tags, and switches to a results fragment when a search runs.
 * initListener asks the presenter for the tags, and getSearchTagSuccess copies them into tagList,
 * which feeds the flow layout's adapter. A search can start from the search icon, the keyboard's
 * search action or a tag tap. It saves the text through presenter.insertTag, hides the history
 * views, shows the container and passes the query to the SearchResultFragment added in initView.
 * After an insert or a clear succeeds, the list is fetched again. Back first returns from results
 * to history, and only then leaves the screen.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.HomeSearchPresenter
import cn.obdarix.key.landlord.mvp.view.HomeSearchView
import cn.obdarix.key.landlord.orm.entity.SearchTag
import cn.obdarix.key.landlord.ui.base.BaseLoadingActivity
import cn.obdarix.key.landlord.ui.frags.SearchResultFragment
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_home_search.*

class HomeSearchActivity : BaseLoadingActivity<HomeSearchPresenter>(), View.OnClickListener, HomeSearchView {

    // Cleared and refilled in place in getSearchTagSuccess, so the list handed to the adapter in
    // initView stays the one it shows.
    private val tagList = ArrayList<SearchTag>()

    override fun getLayoutId(): Int {
        return R.layout.activity_home_search
    }

    override fun initView() {

        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        ic_search.setOnClickListener(this)
        ic_trash_can.setOnClickListener(this)
        flowlayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, i: Int, parent: FlowLayout?): Boolean {
                // The tapped tag goes into the input first, because performSearch reads its query
                // from et_search.
                et_search.setText(tagList[i].content)
                performSearch()
                return true
            }
        })
        flowlayout.adapter = object : TagAdapter<SearchTag>(tagList) {
            override fun getView(parent: FlowLayout?, position: Int, t: SearchTag?): View {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_tag, parent, false) as TextView
                view.text = t?.content.toString()
                return view
            }
        }
        et_search.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toggleSoftInput(et_search, false)
                performSearch()
            }
            // Returns true for every action, not only search, so the editor treats each action as
            // handled.
            true
        }
        // The same tag is used to look the fragment up again in performSearch
        showFragment(R.id.container, SearchResultFragment(), "javaClass")

    }

    private fun performSearch() {
        toggleSoftInput(et_search, false)
        // Saves the query as a history tag before showing results; on success insertNewTagSuccess
        // reloads the tag list.
        presenter.insertTag(et_search.text?.toString())
        flowlayout.visibility = View.GONE
        indicat_history_search.visibility = View.GONE
        ic_trash_can.visibility = View.GONE
        container.visibility = View.VISIBLE
        (supportFragmentManager.findFragmentByTag("javaClass") as SearchResultFragment).search(et_search.text?.toString())
    }

    override fun initListener() {

        presenter.getSearchTagList()
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.ic_trash_can -> showClearDialog()
            R.id.ic_search -> performSearch()
        }
    }

    override fun onBackPressed() {
        // Visible history means results are hidden, so back leaves the screen; otherwise back
        // restores the history views instead of finishing.
        if (flowlayout.visibility == View.VISIBLE) {
            super.onBackPressed()
        } else {
            flowlayout.visibility = View.VISIBLE
            indicat_history_search.visibility = View.VISIBLE
            ic_trash_can.visibility = View.VISIBLE
            container.visibility = View.GONE
        }
    }

    override fun getSearchTagFailed(error: String) {
        showToast(error)
    }

    override fun getSearchTagSuccess(tagList: ArrayList<SearchTag>) {
        this.tagList.clear()
        this.tagList.addAll(tagList)
        flowlayout.adapter.notifyDataChanged()

    }

    override fun insertNewTagSuccess() {
        presenter.getSearchTagList()
    }

    private fun showClearDialog() {

        AlertDialog.Builder(activity)
                .setTitle("清空")
                .setMessage("是否清空搜索记录")
                .setNegativeButton("点错了", DismissOnClickListener)
                .setPositiveButton("清空", DialogInterface.OnClickListener { _, _ ->
                    presenter.clearAll()
                })
                .create()
                .show()
    }

    override fun clearAllFailed() {
        showToast("清空失败")
    }

    override fun clearAllSuccess() {
        showToast("清空成功")
        presenter.getSearchTagList()
    }

}
