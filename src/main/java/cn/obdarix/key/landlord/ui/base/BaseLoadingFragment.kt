/*
 * Passes loading state from MVP fragments up to the host activity. setLoading and hideLoading call
 * the superclass and then the same method on the activity when it is a BaseLoadingActivity, so
 * that activity's single dialog serves all its fragments. showError shows a toast, hides loading
 * and finishes the host.
 */
package cn.obdarix.key.landlord.ui.base

import cn.obdarix.key.landlord.R
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.ui.MvpFragment

abstract class BaseLoadingFragment<P: BasePresenter<*,*>> : MvpFragment<P>(){

    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        // With any other kind of host, only the superclass handles the call.
        if (activity != null && activity is BaseLoadingActivity<*>)
            (activity as BaseLoadingActivity<*>).setLoading(loading)
    }

    override fun hideLoading(loading: Boolean) {
        super.hideLoading(loading)
        if (activity != null && activity is BaseLoadingActivity<*>)
            (activity as BaseLoadingActivity<*>).hideLoading(loading)
    }

    override fun showError(message: String?) {
        showToast(getString(R.string.local_user_useless))
        hideLoading(false)
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    } }
