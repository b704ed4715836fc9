/*
 * Fetches getOpenKeyHis results from a caller-built map; the let body returns whatever httpObserve
 * returns.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class OpenHisListModel : BaseHttpModel(){
    fun getOpenKeyHis(map: Map<*, *>, dataCallBack: ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.getOpenKeyHis(map),dataCallBack)
    }

}
