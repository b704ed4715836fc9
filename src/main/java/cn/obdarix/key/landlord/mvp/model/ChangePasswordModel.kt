/*
 * Sends a code to a phone number and submits a password change, both through the inherited
 * httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class ChangePasswordModel : BaseHttpModel(){
    fun sendCode(phoneNumber : String ,callBack : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.sendCode(phoneNumber),callBack)
    }
    /**
     * The map goes to changePassword unchanged, so the caller builds every field.
     */
    fun changePwd(map : Map<*,*>,callBack : ModelCallback<*>){
        httpObserve(ServiceProvider.apiStores.changePassword(map),callBack)
    }
}
