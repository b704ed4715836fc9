/*
 * Deletes a member by its personnelManagementId or saves edits from a caller-built map; both
 * requests go to httpObserve with the given callback.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class EditMemberModel : BaseHttpModel(){
    fun deleteMember(personnelManagementId : String,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.deleteMember(personnelManagementId),callback)
    }
    fun editMember(map : Map<*,*>,callback : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.editMember(map),callback)
    }
}
