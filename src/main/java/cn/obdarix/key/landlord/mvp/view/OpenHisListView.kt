/*
 * Paged open-history list with success and failure callbacks for both the first page and
 * load-more.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.OpenHis

interface OpenHisListView : ListOperationView
{
    fun getOpenHisSuccess(date:ArrayList<OpenHis>)
    fun getOpenHisFailed(msg: String)
    fun loadMoreOpenHisSuccess(date:ArrayList<OpenHis>)
    fun loadMoreOpenHisFailed(msg: String)
}
