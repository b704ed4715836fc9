/*
 * Manages search history tags for the home search screen through HomeSearchModel: loading the
 * stored tags, adding one for each non-blank query, and clearing them all. Results go straight to
 * the view; insert failures are not reported.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.HomeSearchModel
import cn.obdarix.key.landlord.mvp.view.HomeSearchView
import cn.obdarix.key.landlord.orm.entity.SearchTag
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback
import java.util.Random

class HomeSearchPresenter : BasePresenter<HomeSearchView, HomeSearchModel>(){
    fun getSearchTagList() {
        mModel.getSearchTags(object : ListCallback<SearchTag> {
            override fun onSuccess(list: ArrayList<SearchTag>?) {
                mView?.getSearchTagSuccess(list ?: ArrayList())
            }

            override fun onFailed(s: String?) {
                mView?.getSearchTagFailed(s ?: "搜索失败")
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * 插入搜索记录
     * @param keys 搜索关键字
     */
    fun insertTag(keys: String?) {
        if (StringUtils.isBlank(keys)) return
        val tag = SearchTag().apply {
            this.content = keys
            // The id is a random long turned into a string, not derived from the content, so
            // nothing here stops the same keywords getting a second tag.
            this.id = Random().nextLong().toString()
        }

        mModel.insertTag(tag, object : ModelCallback<Long> {
            override fun onSuccess(f: Long?) {
                mView?.insertNewTagSuccess()
            }

            override fun onFailed(s: String?) {

            }

            override fun onComplete() {

            }
        })
    }

    fun clearAll() {
        mModel.clearSearchTag(object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // Success is reported whatever the Boolean says, even false or null.
                mView?.clearAllSuccess()
            }

            override fun onFailed(s: String?) {
                mView?.clearAllFailed()
            }

            override fun onComplete() {

            }
        })
    }
}
