/*
 * Callbacks for a special-price screen. Loading arrives as a whole RoomTypePo, while resetting,
 * editing and deleting special prices report success or failure with a message.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.RoomTypePo
import wind.thousand.com.common.mvp.BaseView

interface EditSpecialPriceView : BaseView
{
    fun getSpecialPriceSuccess(info: RoomTypePo)
    fun getSpecialPriceFailed(msg: String)
    fun resetSpecialPriceSuccess(msg: String)
    fun resetSpecialPriceFailed(msg: String)
    fun editSpecialPriceSuccess(msg: String)
    fun editSpecialPriceFailed(msg: String)
    fun deleteSpecialPriceSuccess(msg: String)
    fun deleteSpecialPriceFailed(msg: String)
}
