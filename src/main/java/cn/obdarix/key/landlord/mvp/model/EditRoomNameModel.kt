/*
 * Edits a room from a caller-built map or deletes it by id, using the same editRoom and deleteRoom
 * requests as EditRoomDetailModel.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class EditRoomNameModel :BaseHttpModel(){
    fun editRoom(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.editRoom(map),callback)
    }

    fun deleteRoom(roomId : String ,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.deleteRoom(roomId),callback)
    }
}
