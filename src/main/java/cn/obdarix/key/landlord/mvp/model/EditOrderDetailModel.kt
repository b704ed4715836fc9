/*
 * Loads order data for editing and submits the edited order, each as a map-driven request run
 * through httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class EditOrderDetailModel : BaseHttpModel(){

    /**
     * 获取编辑订单信息
     */
    fun preMakeOrderInfo(map : Map<*,*>,callback : ModelCallback<*>){
        // The caller-built map goes to preMakeOrderInfo unchanged.
        httpObserve(ServiceProvider.apiStores.preMakeOrderInfo(map),callback)
    }

    /**
     * 编辑提交订单
     */
    fun editOrder(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.editOrder(map),callback)
    }
}
