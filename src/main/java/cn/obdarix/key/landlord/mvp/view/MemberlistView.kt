/*
 * Paged member list with separate first-page and load-more success callbacks, a single list
 * failure callback, and delete results.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.MemberPo

interface MemberlistView : ListOperationView
{
    fun getMemberListSuccess(list: ArrayList<MemberPo>)
    fun getMemberListFailed(msg: String)
    fun loadMoreMemberListSuccess(list: ArrayList<MemberPo>)
    fun deleteMemberSuccess(msg: String)
    fun deleteMemberFailed(msg: String)
}
