/*
 * Loads room state and the list of room orders from caller-built maps; each let body returns
 * whatever httpObserve returns.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import cn.obdarix.key.landlord.po.OrderInfo
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class HomeWidgetModel  : BaseHttpModel(){
    fun getHomeRoomState(map: Map<*, *>,callback : ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.getHomeRoomState(map),callback)
    }
    /**
     * Order results are typed as OrderInfo through ListCallback<OrderInfo>.
     */
    fun getHomeRoomOrderList(map: Map<*, *>, callBack : ListCallback<OrderInfo>) = let {
        httpObserve(ServiceProvider.apiStores.getHomeRoomOrderList(map),callBack)
    }

}
