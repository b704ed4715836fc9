/*
 * Keeps search tags in the local ORM store: it lists them, adds one, or clears them all. Each
 * method is an expression body whose let returns whatever the observe helper returns.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.orm.BaseOrmDataModel
import cn.obdarix.key.landlord.orm.entity.SearchTag
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class HomeSearchModel : BaseOrmDataModel(){
    /**
     * Lists go through dataListObserve, while single results use dataObserve.
     */
    fun getSearchTags(callback : ListCallback<*>) = let { dataListObserve(ServiceProvider.orm.searchTags(),callback) }
    /**
     * Inserts via insertSearchTagWithMaximumCount rather than a plain insert.
     */
    fun insertTag(tag: SearchTag,callback: ModelCallback<*>) = let { dataObserve(ServiceProvider.orm.insertSearchTagWithMaximumCount(tag),callback) }
    fun clearSearchTag(callback: ModelCallback<*>) = let { dataObserve(ServiceProvider.orm.clearSearchTag(),callback) }
}
