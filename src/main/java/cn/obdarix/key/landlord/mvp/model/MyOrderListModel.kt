/*
 * Loads orders with getOrderList from a caller-built map, the same request SearchResultModel
 * sends, through httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class MyOrderListModel : BaseHttpModel(){
    fun getOrderList(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.getOrderList(map),callback)
    }

}
