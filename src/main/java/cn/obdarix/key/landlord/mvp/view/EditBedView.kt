/*
 * Callbacks reporting, with a message, whether editing a bed succeeded or failed.
 */
package cn.obdarix.key.landlord.mvp.view

import wind.thousand.com.common.mvp.BaseView

interface EditBedView : BaseView
{
    fun editBedSuccess(msg: String)
    fun editBedFailed(msg: String)
}
