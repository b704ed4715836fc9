package cn.obdarix.key.landlord.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View

/**
 * Rows with a delete button. The rows show the button beside their content, so the list's touch
 * listener only closes the soft keyboard's focus of a row that is touched elsewhere.
 */
class SwipeItemLayout {

    class SwipeItemTouchListener(private val context: Context?) : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_DOWN) {
                val touched: View? = rv.findChildViewUnder(e.x, e.y)
                if (touched == null || !touched.hasFocus()) rv.focusedChild?.clearFocus()
            }
            return false
        }
    }
}
