/*
 * Shows a full-screen loading indicator as a non-cancelable DialogFragment. updateLoading turns it
 * on and off, using the loading flag for the requested state and loadingView to tell whether a
 * view from an earlier show still exists. onDismiss resets both, so any dismissal lets the next
 * request show it again.
 */
package cn.obdarix.key.landlord.widget

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.obdarix.key.landlord.R
import com.wang.avi.AVLoadingIndicatorView
import io.reactivex.disposables.Disposable

/**
 * APP Loading 动画
 */
class SpecifiedLoadingDialog : DialogFragment() {

    private var loadingView: AVLoadingIndicatorView? = null
    private var background: View? = null
    private var disposable: Disposable? = null
    /**
     * Holds the last state asked for through updateLoading, so repeated calls with the same value
     * do nothing.
     */
    private var loading: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back presses and outside touches cannot close it, so it goes away only through dismiss.
        isCancelable = false
        val view = inflater.inflate(R.layout.loading_dialog, container, false)
        background = view.findViewById<View>(R.id.bg)
        loadingView = view.findViewById(R.id.av)
        loadingView?.show()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout background and the dialog window are both made fully transparent, so only the
        // indicator is drawn over the screen.
        background?.background = ColorDrawable(0x00000000)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    override fun onPause() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        loading = false
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        if (loadingView != null) {
            loadingView!!.hide()
            loadingView = null
        }
    }

    /**
     * @param loading 是否显示Loading
     */
    fun updateLoading(fragmentManager: FragmentManager, loading: Boolean) {
        if (loading) {
            if (!this@SpecifiedLoadingDialog.loading) {
                this@SpecifiedLoadingDialog.loading = true
                // loadingView is set in onCreateView and nulled in onDismiss, so a non-null value
                // means the view is still up and show is skipped.
                if (loadingView == null) {
                    show(fragmentManager, "loading")
                }
            }
        } else {
            if (this@SpecifiedLoadingDialog.loading) {
                this@SpecifiedLoadingDialog.loading = false
                // dismissed even before its view exists, so that the next show does not add it twice
                dismiss()
            }
        }
    }
}
