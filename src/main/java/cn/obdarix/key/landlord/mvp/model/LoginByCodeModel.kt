/*
 * Supports code-based login: sendCode requests a code for a phone number and login submits a
 * caller-built map, both through httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class LoginByCodeModel : BaseHttpModel(){
    fun sendCode(phoneNumber: String,callBack : ModelCallback<*>) {
        httpObserve(ServiceProvider.apiStores.sendCode(phoneNumber),callBack)
    }

    fun login(map: Map<*,*>,callBack : ModelCallback<*>) {
        httpObserve(ServiceProvider.apiStores.login(map),callBack)
    }
}
