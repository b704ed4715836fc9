/*
 * Submits an edited bed as a caller-built map, passing the editBed request and callback to the
 * inherited httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class EditBedModel : BaseHttpModel(){
    fun editBed(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.editBed(map),callback)
    }

}
