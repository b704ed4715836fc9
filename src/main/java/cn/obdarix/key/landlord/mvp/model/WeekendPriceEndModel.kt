/*
 * Saves weekly prices by sending the whole WeekPricePo list in one editWeekPrice request through
 * httpObserve; the let body returns its result.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel
import cn.obdarix.key.landlord.po.WeekPricePo
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ModelCallback
import java.util.ArrayList

class WeekendPriceEndModel : BaseHttpModel(){
    fun editWeekPrice(list : ArrayList<WeekPricePo>,callback : ModelCallback<*>) = let {
        httpObserve(ServiceProvider.apiStores.editWeekPrice(list),callback)
    }

}
