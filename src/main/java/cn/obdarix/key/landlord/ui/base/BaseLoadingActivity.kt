/*
 * Adds a shared loading dialog to MVP activities. setLoading and hideLoading both pass the flag to
 * one lazily created SpecifiedLoadingDialog, and only while resumed is true. setLoading defers the
 * update through a TimerManager keyed by this class's name and checks resumed again when it fires,
 * while hideLoading updates at once. onPause pauses the dialog and clears its loading flag before
 * the superclass pause, and showError shows a fixed toast, hides loading and finishes.
 */
package cn.obdarix.key.landlord.ui.base

import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.widget.SpecifiedLoadingDialog
import io.reactivex.functions.Consumer
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.timer.TimerManager
import wind.thousand.com.common.ui.MvpActivity

abstract class BaseLoadingActivity<P: BasePresenter<*,*>> : MvpActivity<P>(){

    /**
     * Created on first use by either loading method and then kept, so the immediate and delayed
     * paths drive the same dialog instance.
     */
    private var loadingDialog: SpecifiedLoadingDialog? = null

    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        // When resumed is false nothing is created or scheduled, so a call made then is dropped,
        // not queued for later.
        if (resumed){
            if (loadingDialog == null) loadingDialog = SpecifiedLoadingDialog()
            // Show the dialog after a short delay, only if the activity is still active then
            TimerManager.getInstance(BaseLoadingActivity::class.java.name)
                    .delayAction(20, Consumer<Any> {
                        if (resumed){
                            loadingDialog!!.updateLoading(this@BaseLoadingActivity.supportFragmentManager, loading)
                        }
                    })
        }
    }

    override fun hideLoading(loading: Boolean) {
        super.hideLoading(loading)
        if (resumed){
            if (loadingDialog == null) loadingDialog = SpecifiedLoadingDialog()
            loadingDialog!!.updateLoading(this@BaseLoadingActivity.supportFragmentManager, loading)
        }
    }

    override fun showError(message: String?) {
        showToast(getString(R.string.local_user_useless))
        hideLoading(false)
        finish()
    }

    override fun onPause() {
        // Both dialog calls come before super.onPause, so the dialog is paused and told loading is
        // false before the superclass handles the pause.
        if (loadingDialog != null)
            loadingDialog!!.onPause()
        if (loadingDialog != null)
            loadingDialog!!.updateLoading(this@BaseLoadingActivity.supportFragmentManager, false)
        super.onPause()
    }
}
