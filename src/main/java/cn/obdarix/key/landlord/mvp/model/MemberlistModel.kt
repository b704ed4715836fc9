/*
 * Lists members from a caller-built map and deletes one by personnelManagementId, sending the same
 * deleteMember request as EditMemberModel through httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class MemberlistModel : BaseHttpModel(){
    fun getMemberList(map: Map<*, *>, callback : ModelCallback<*>) {
        httpObserve(ServiceProvider.apiStores.getMemberList(map),callback)
    }

    fun deleteMember(personnelManagementId: String, callback: ModelCallback<*>) {
        httpObserve(ServiceProvider.apiStores.deleteMember(personnelManagementId),callback)
    }

}
