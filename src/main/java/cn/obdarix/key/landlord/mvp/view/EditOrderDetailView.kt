/*
 * Callbacks for fetching pre-order info, checking order dates and placing an order. Both the fetch
 * and the date check deliver a PreMakeOrderInfo on success.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.PreMakeOrderInfo
import wind.thousand.com.common.mvp.BaseView

interface EditOrderDetailView : BaseView
{
    fun getPreMakeOrderInfoSuccess(info: PreMakeOrderInfo)
    fun getPreMakeOrderInfoFailed(msg: String)
     fun testOrderDateSuccess(info: PreMakeOrderInfo)
    fun testOrderDateFailed(msg: String)
    fun makeOrderSuccess(msg: String)
    fun makeOrderFailed(msg: String)
}
