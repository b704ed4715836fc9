/*
 * Edits or deletes a room and fetches the room-type list, each by passing a request and its
 * callback to httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class EditRoomDetailModel : BaseHttpModel(){


    fun editRoom(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.editRoom(map),callback)
    }

    fun getRoomTypeList(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.getRoomTypeList(map),callback)
    }

    /**
     * Deletion needs only the room id, while editRoom and getRoomTypeList take caller-built maps.
     */
    fun deleteRoom(roomId : String ,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.deleteRoom(roomId),callback)
    }
}
