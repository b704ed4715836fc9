/*
 * Issues the same getHomeRoomState and getHomeRoomOrderList requests as HomeWidgetModel, so a
 * change to one pair should be checked against the other.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import cn.obdarix.key.landlord.po.OrderInfo
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class ReChooseOrderRoomAndTimeModel : BaseHttpModel(){
    fun getHomeRoomState(map: Map<*, *>,callback : ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.getHomeRoomState(map),callback)
    }
    /**
     * Results arrive typed as OrderInfo through ListCallback<OrderInfo>.
     */
    fun getHomeRoomOrderList(map: Map<*, *>, callBack : ListCallback<OrderInfo>) = let {
        httpObserve(ServiceProvider.apiStores.getHomeRoomOrderList(map),callBack)
    }
}
