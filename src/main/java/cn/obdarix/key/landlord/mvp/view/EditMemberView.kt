/*
 * Callbacks reporting, each with a message, the result of editing or deleting a member.
 */
package cn.obdarix.key.landlord.mvp.view

import wind.thousand.com.common.mvp.BaseView

interface EditMemberView : BaseView
{
    fun editSuccess(msg: String)
    fun editFailed(msg: String)
    fun deleteMemberSuccess(msg: String)
    fun deleteMemberFailed(msg: String)
}
