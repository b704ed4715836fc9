/*
 * Gives global access to services. Each read of apiStores creates a new ApiStores from ApiClient,
 * and orm hands ORM the context stored by setContext, which is null until then.
 */
package key.open.cn.api

import android.content.Context
import cn.obdarix.key.landlord.api.ApiConfig
import cn.obdarix.key.landlord.api.ApiStores
import cn.obdarix.key.landlord.orm.ORM
import wind.thousand.com.common.network.ApiClient

object ServiceProvider {

    private var context: Context? = null

    val apiStores: ApiStores
        get() = ApiClient.getInstance(ApiConfig.getInstance()).create(ApiStores::class.java) as ApiStores

    val orm: ORM
        get() = ORM.getInstance(context)

    fun setContext(context: Context?){
        ServiceProvider.context = context
    }
}
