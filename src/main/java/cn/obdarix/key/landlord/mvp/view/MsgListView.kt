/*
 * Paged message list that also exposes the user's phone, which may be null.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.orm.entity.MsgInfo

interface MsgListView : ListOperationView
{
    fun getListSuccess(list: List<MsgInfo>)
    fun getListFailed(msg: String)

    fun getUserPhone(): String?
}
