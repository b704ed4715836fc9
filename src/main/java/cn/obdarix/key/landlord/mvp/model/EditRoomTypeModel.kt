/*
 * Backs room-type editing: it loads one room type by id, saves or deletes it, lists and deletes
 * beds, and edits a room. Each method hands one request and its callback to httpObserve, and
 * nothing here ties the calls to an order.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class EditRoomTypeModel : BaseHttpModel(){
    fun getRoomTypeDetail(id : String,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.getRoomTypeDetail(id),callback)
    }
    fun saveRoomType(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.saveRoomType(map),callback)
    }

    fun deleteRoomType(roomTypeManagementId : String,callBack : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.deleteRoomType(roomTypeManagementId),callBack)
    }

    /**
     * This is the only method here that takes a ListCallback rather than a ModelCallback.
     */
    fun getBedList(homeStayId : String,callback : ListCallback<*>){
        httpObserve(ServiceProvider.apiStores.getBedList(homeStayId),callback)
    }

    fun deleteBed(bedId : String,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.deleteBed(bedId),callback)
    }

    fun editRoom(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.editRoom(map),callback)
    }

}
