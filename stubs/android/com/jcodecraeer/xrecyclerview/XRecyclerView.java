/*
 * Stand-in for the XRecyclerView library (not served by Maven Central): a RecyclerView with
 * refresh, load-more and no-more. Only the members the app calls. A drag down at the top of the
 * list refreshes; reaching the last item loads more until setNoMore(true).
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The load-more footer; the stand-in draws no footer, so its text changes nothing. */
    public static class LoadingMoreFooter {
        public void setNoMoreHint(String hint) {
        }
    }

    /** The pull-to-refresh header; the stand-in draws no header. */
    public static class ArrowRefreshHeader {
        public void setRefreshTimeVisible(boolean visible) {
        }
    }

    private static final int PULL_DISTANCE = 120;

    private final LoadingMoreFooter footView = new LoadingMoreFooter();
    private final ArrowRefreshHeader refreshHeader = new ArrowRefreshHeader();
    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refresh() {
        if (loadingListener != null && !refreshing) {
            refreshing = true;
            noMore = false;
            loadingListener.onRefresh();
        }
    }

    /** Asks the listener for the next page, as reaching the end of the list does. */
    public void loadMore() {
        if (loadingListener != null && !refreshing && !loadingMore && !noMore) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void destroy() {
        loadingListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && e.getY() - downY > PULL_DISTANCE) {
                    refresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
