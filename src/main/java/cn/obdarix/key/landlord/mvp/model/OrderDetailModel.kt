/*
 * Loads one order by id and saves changes to it, both through httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import cn.obdarix.key.landlord.po.OrderInfo
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class OrderDetailModel : BaseHttpModel(){
    fun getOrderDetail(orderId : String,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.getOrderDetail(orderId),callback)
    }

    /**
     * Sends the whole OrderInfo object through updateOrder, not a map.
     */
    fun editOrder(orderInfo : OrderInfo,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.updateOrder(orderInfo),callback)
    }
}
