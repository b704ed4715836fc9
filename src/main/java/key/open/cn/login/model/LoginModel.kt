/*
 * Sends the two login requests, by parameter map or by phone plus registration id, and passes each
 * call from ServiceProvider.apiStores with the callback to the inherited httpObserve.
 */
package key.open.cn.login.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback

class LoginModel : BaseHttpModel() {
    fun requestLoginWithMap(map: Map<*, *>, callBack: ModelCallback<*>) {
        httpObserve(ServiceProvider.apiStores.login(map), callBack)
    }

    fun requestLoginWithPhone(phone: String, registrationId: String, callBack: ModelCallback<*>) {
        httpObserve(ServiceProvider.apiStores.loginWithPhone(phone, registrationId), callBack)
    }
}
