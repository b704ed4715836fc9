/*
 * Reads, edits, deletes and resets special prices, each through one request handed to httpObserve
 * with the caller's callback.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class EditSpecialPriceModel : BaseHttpModel(){
    /**
     * Fetches with getRoomTypeDetail, the same request EditRoomTypeModel uses, keyed by the given
     * id.
     */
    fun getSpecialPrice(id : String,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.getRoomTypeDetail(id),callback)
    }

    fun editSpecialPrice(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.editSpecialPrice(map),callback)
    }
    fun deleteSpecialPrice(roomSpecialPriceId : String,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.deleteSpecialPrice(roomSpecialPriceId),callback)
    }
    /**
     * The id is nullable and is forwarded as is to resetSpecialPrice.
     */
    fun resetSpecialPrice(id : String?,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.resetSpecialPrice(id),callback)
    }
}
