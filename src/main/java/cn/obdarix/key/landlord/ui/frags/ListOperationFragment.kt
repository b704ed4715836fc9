/*
 * Base for paged list screens. setupList gives an XRecyclerView a vertical layout manager,
 * pull-to-refresh and load-more, and installs the adapter from createAdapter. Refresh resets
 * pageIndex to the head page and load-more advances it before the caller's listener runs. Once
 * totalCount has supplied a total, a load-more past the last page calls noMore instead of the
 * listener. The other view callbacks show or hide the empty-state hint and end the list's refresh
 * and load-more states.
 */
package cn.obdarix.key.landlord.ui.frags

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.view.ListOperationView
import cn.obdarix.key.landlord.ui.base.BaseLoadingFragment
import cn.obdarix.key.landlord.util.StringUtils
import cn.obdarix.key.landlord.widget.XLinearLayoutManager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jcodecraeer.xrecyclerview.XRecyclerView
import wind.thousand.com.common.mvp.BasePresenter

abstract class ListOperationFragment<P : BasePresenter<*, *>> : BaseLoadingFragment<P>(), ListOperationView {

    /**
     * Assigned only in setupList; because it is lateinit, onDestroyView and the list callbacks
     * fail if setupList never ran.
     */
    lateinit var xrvList: XRecyclerView
    private var noHintView: View? = null
    private var noHintText: TextView? = null

    override var pageIndex = AppConstants.PAGE_INDEX_HEAD

    override val perPage: Int
        get() = AppConstants.PER_PAGE_ITEMS

    /**
     * Page count from the last totalCount call; -1 means no total is known, so load-more is never
     * cut off.
     */
    private var totalPages = -1

    open fun setupList(recyclerView: XRecyclerView, listener: XRecyclerView.LoadingListener?) {
        xrvList = recyclerView
        val layoutManager = XLinearLayoutManager(activity)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        xrvList.setLayoutManager(layoutManager)
        xrvList.setRefreshProgressStyle(22)
        xrvList.setLoadingMoreProgressStyle(7)
        xrvList.setArrowImageView(R.mipmap.iconfont_downgrey)
        // The footer shows no text once setNoMore(true) is applied.
        xrvList.defaultFootView!!.setNoMoreHint("")
        xrvList.defaultRefreshHeaderView!!.setRefreshTimeVisible(true)
        xrvList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                pageIndex = AppConstants.PAGE_INDEX_HEAD
                if (listener != null) {
                    listener.onRefresh()
                }
            }

            override fun onLoadMore() {
                // Incremented before the bound check so pageIndex already names the page to
                // request; with totalPages 3 and pageIndex 3, it becomes 4 and noMore runs instead
                // of the listener.
                pageIndex++
                if (totalPages == -1) {
                    if (listener != null) {
                        listener.onLoadMore()
                    }
                } else {
                    if (pageIndex > totalPages) {
                        noMore()
                    } else {
                        if (listener != null) {
                            listener.onLoadMore()
                        }
                    }
                }

            }
        })
        xrvList.setAdapter(createAdapter())
    }

    override fun inflateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?) {
        super.inflateView(inflater, group, bundle)
        // Looked up after the base class has inflated rootView; if a layout lacks these ids they
        // stay null and the hint methods do nothing.
        noHintView = rootView.findViewById(R.id.no_hint)
        noHintText = rootView.findViewById(R.id.tv_no_hint_text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        xrvList.destroy()
    }

    override fun totalCount(count: Int) {
        // A count of -1 keeps the previous total. Worked example: 25 items at 10 per page give 2 +
        // 1 = 3 pages, and 20 give 2. A count of 0 gives 0 pages, so the first load-more after an
        // empty result hits noMore.
        if (count != -1) {
            // number of pages, rounded up
            totalPages = if (count % perPage == 0) {
                count / perPage
            } else {
                count / perPage + 1
            }
        }
    }

    override fun noHint(show: Boolean) {
        if (show) {
            noHintView?.setVisibility(View.VISIBLE)
            // The fade-in replays on every call with true, even if the hint is already visible.
            noHintView?.let {
                YoYo.with(Techniques.FadeIn)
                        .duration(AppConstants.DEFAULT_ANIM_DURATION)
                        .playOn(it)
            }
        } else {
            noHintView?.setVisibility(View.GONE)
        }
    }

    override fun noHint(text: String?) {
        // Null or blank text falls back to the built-in default message.
        noHintText?.setText(if (StringUtils.isBlank(text)) "空空如也，暂无数据" else text)
    }

    override fun noMore() {
        xrvList.setNoMore(true)
    }

    override fun refreshComplete() {
        xrvList.refreshComplete()
    }

    override fun loadMoreComplete() {
        xrvList.loadMoreComplete()
    }

    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

}
