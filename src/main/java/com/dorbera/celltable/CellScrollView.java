/*
 * Detects the end of vertical scrolling by polling. Each scroll change restarts a 100 ms check.
 * The check either reports the resting scrollY to the listener, or, if the view has moved, records
 * the new position and checks again.
 */
package com.dorbera.celltable;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/** A NestedScrollView that reports when its vertical scrolling has come to rest. */
public class CellScrollView extends NestedScrollView {
    private static final long STOP_CHECK_DELAY = 100;

    public interface OnScrollStopListener {
        void onScrollStopped(int scrollY);
    }

    private OnScrollStopListener onScrollStopListener;
    private int lastScrollY = -1;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // Example: a scroll ends at 400, so onScrollChanged stores 400. 100 ms later
            // getScrollY is still 400, so the listener receives 400 once.
            if (getScrollY() == lastScrollY) {
                if (onScrollStopListener != null) onScrollStopListener.onScrollStopped(lastScrollY);
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public CellScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStopListener listener) {
        onScrollStopListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Removing the pending check first keeps at most one check queued. A fling therefore
        // reports once rather than once per frame.
        removeCallbacks(stopCheck);
        lastScrollY = t;
        postDelayed(stopCheck, STOP_CHECK_DELAY);
    }
}
