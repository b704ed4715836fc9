/*
 * Paging contract for list screens, whose pageIndex and perPage presenters send as request
 * parameters.
 */
package cn.obdarix.key.landlord.mvp.view

import wind.thousand.com.common.mvp.BaseView

interface ListOperationView : BaseView
{
    val pageIndex: Int
    val perPage: Int
    fun refreshComplete()
    fun loadMoreComplete()
    fun noMore()
    fun noHint(msg: String?)
    fun noHint(show: Boolean)
    // RoomTypeListPresenter passes -1 here when no page arrives.
    fun totalCount(totalCount: Int)
}
