/*
 * Lists room types from a caller-built map and deletes one by roomTypeManagementId through
 * httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class RoomTypeListModel : BaseHttpModel(){
    fun getRoomTypeList(map : Map<*, *>,callback : ModelCallback<*>) {
        httpObserve(ServiceProvider.apiStores.getRoomTypeList(map),callback)
    }

    /**
     * Unlike getRoomTypeList, this let body returns httpObserve's result.
     */
    fun deleteRoomType(roomTypeManagementId : String,callBack : ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.deleteRoomType(roomTypeManagementId),callBack)
    }
}
