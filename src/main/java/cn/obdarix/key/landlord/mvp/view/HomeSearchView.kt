/*
 * Callbacks for stored search tags: loading them, clearing all of them (with no message on either
 * outcome) and confirming an inserted tag.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.orm.entity.SearchTag
import wind.thousand.com.common.mvp.BaseView

interface HomeSearchView : BaseView
{
    fun getSearchTagSuccess(list: ArrayList<SearchTag>)
    fun getSearchTagFailed(msg: String)
    fun clearAllSuccess()
    fun clearAllFailed()
    fun insertNewTagSuccess()
}
