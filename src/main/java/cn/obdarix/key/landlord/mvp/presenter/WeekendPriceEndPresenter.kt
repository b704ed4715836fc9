/*
 * Saves weekly prices for a WeekendPriceEndView and rejects any list that has a zero price. It can
 * also overwrite every entry with one price before saving.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.WeekendPriceEndModel
import cn.obdarix.key.landlord.mvp.view.WeekendPriceEndView
import cn.obdarix.key.landlord.po.WeekPricePo
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class WeekendPriceEndPresenter : BasePresenter<WeekendPriceEndView, WeekendPriceEndModel>() {

    fun editWeekPrice(priceList: ArrayList<WeekPricePo>?) {
        if (priceList == null) {
            mView?.showError("无效的信息")
        } else {
            // Checks every entry before sending. The first price exactly equal to 0.0 shows a
            // toast and returns, so no request is made and loading is never shown.
            for (p: WeekPricePo in priceList) {
                if (p.price == 0.0) {
                    mView?.showToast2("价格不能为空")
                    return
                }
            }
            mView?.setLoading(true)
            mModel.editWeekPrice(priceList, object : ModelCallback<Boolean> {
                override fun onSuccess(b: Boolean?) {
                    // Only true counts as saved; false or null reports a failure.
                    if (b == true) {
                        mView?.editWeekPriceSuccess("修改成功")
                    } else {
                        mView?.editWeekPriceFailed("修改失败")
                    }
                }

                override fun onFailed(s: String?) {
                    mView?.editWeekPriceFailed(s ?: "修改失败")
                }

                override fun onComplete() {
                    mView?.setLoading(false)
                }

            })
        }
    }

    fun clearWeekPrice(price: Double, priceList: ArrayList<WeekPricePo>?) {
        if (priceList == null) {
            mView?.showError("无效的信息")
        } else {
            // Mutates the caller's list in place and then reuses editWeekPrice's checks. Passing
            // 0.0 therefore changes every entry, but the zero check then blocks the save.
            for (p: WeekPricePo in priceList) {
                p.price = price
            }
            editWeekPrice(priceList)
        }
    }
}
