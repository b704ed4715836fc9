/*
 * Lists rooms from a caller-built map and deletes a room by id, each by passing the request and
 * callback to httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class RoomListModel : BaseHttpModel(){
    fun getRoomList(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.getRoomList(map),callback)
    }

    fun deleteRoom(roomId : String ,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.deleteRoom(roomId),callback)
    }
}
