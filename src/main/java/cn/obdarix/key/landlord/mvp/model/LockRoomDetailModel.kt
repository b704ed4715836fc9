/*
 * Reads a room's detail and manages its locks: a weekly lock list is sent whole, and day locks are
 * listed and edited through maps. Every method passes its request and callback to httpObserve and
 * returns its result through let.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import cn.obdarix.key.landlord.po.WeekLockPo
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback
import java.util.ArrayList

class LockRoomDetailModel : BaseHttpModel(){
    fun getRoomDetail(roomId: String,callback : ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.getRoomDetail(roomId),callback)
    }

    /**
     * The full WeekLockPo list goes out in one editWeekLock request.
     */
    fun editWeekLock(list : ArrayList<WeekLockPo>,callback : ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.editWeekLock(list),callback)
    }

    fun getDayLockList(map : Map<*,*>,callback : ListCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.getDayLockList(map),callback)
    }

    fun editDayLock(map : Map<*,*>,callback : ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.editDayLock(map),callback)
    }
}
