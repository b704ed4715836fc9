/*
 * Drives the special-price edit screen: each public method checks its arguments and stops with a
 * message on bad input, or else turns on loading and hands a request to EditSpecialPriceModel with
 * an anonymous ModelCallback. The callback maps the outcome onto the matching success or failure
 * method of the view, and onComplete is the only place loading is turned off again. Null and -1
 * are both treated as a missing id. No state is kept between calls.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.EditSpecialPriceModel
import cn.obdarix.key.landlord.mvp.view.EditSpecialPriceView
import cn.obdarix.key.landlord.po.RoomTypePo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class EditSpecialPricePresenter : BasePresenter<EditSpecialPriceView, EditSpecialPriceModel>(){
    /**
     * 获取房间列表详情
     * @param id 房间id
     * */
    fun getRoomTypeDetail(id: Int?) {
        // Both null and -1 count as no id; the request is never sent and loading is never turned
        // on, so nothing needs resetting.
        if (id == null || id == -1) {
            mView?.showError("无效信息")
            return
        }
        mView?.setLoading(true)
        mModel.getSpecialPrice(id.toString(), object : ModelCallback<RoomTypePo> {
            override fun onSuccess(po: RoomTypePo?) {
                // A successful call with no payload is reported as a failure, so the view's
                // success path only ever receives a non-null RoomTypePo.
                if (po != null) {
                    mView?.getSpecialPriceSuccess(po)
                } else {
                    mView?.getSpecialPriceFailed("获取失败")
                }
            }

            override fun onFailed(s: String?) {
                mView?.getSpecialPriceFailed(s ?: "获取失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    /**
     * 编辑特殊价格
     * @param id 房间id
     * @param priceId 特殊价格id
     * @param price 价格
     * @param time 时间
     */
    fun editSpecialPrice(id: Int?, priceId: Int?, price: Double?, time: String?) {
        if (id == null || id == -1) {
            mView?.showError("无效信息")
            return
        }
        // Checks run in the order id, time, price, so only the first problem is shown; the time!!
        // below depends on this blank check also rejecting null.
        if (StringUtils.isBlank(time)) {
            mView?.showToast2("无效的时间")
            return
        }
        // Zero and negative prices are rejected here, e.g. 0.0 or -5.0.
        if (price == null || price <= 0) {
            mView?.showToast2("请输入有效价格")
            return
        }
        val params = HashMap<String, Any?>()
        params["price"] = price
        // A missing price id is sent as 0 rather than null or -1, e.g. priceId -1 gives
        // roomSpecialPriceId 0, while 12 is sent as 12.
        params["roomSpecialPriceId"] = if (priceId == null || priceId == -1) 0 else priceId
        params["roomTypeManagementId"] = id
        params["specialTime"] = time!!

        mView?.setLoading(true)
        mModel.editSpecialPrice(params, object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // A null result counts as failure, the same as false.
                if (b != null && b)
                    mView?.editSpecialPriceSuccess("编辑成功")
                else
                    mView?.editSpecialPriceFailed("编辑失败")
            }

            override fun onFailed(s: String?) {
                mView?.editSpecialPriceFailed(s ?: "编辑失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    /**
     * 删除特殊价格
     * @param id 特殊价格id
     * */
    fun deleteSpecialPrice(id: Int?) {
        // Unlike the other id checks in this class, invalid input here goes to showToast2 instead
        // of showError.
        if (id == null || id == -1) {
            mView?.showToast2("无效的数据")
            return
        }
        mView?.setLoading(true)
        mModel.deleteSpecialPrice(id.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                if (b != null && b) {
                    mView?.deleteSpecialPriceSuccess("删除成功")
                } else {
                    mView?.deleteSpecialPriceFailed("删除失败")
                }
            }

            override fun onFailed(s: String?) {
                mView?.deleteSpecialPriceFailed(s ?: "删除失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }
    /**
     * 重置特殊价格
     * @param id 特殊价格id
     * */
    fun resetSpecialPrice(id: Int?) {
        if (id == null || id == -1) {
            mView?.showError("无效的数据")
            return
        }
        mView?.setLoading(true)
        mModel.resetSpecialPrice(id.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                if (b != null && b) {
                    mView?.resetSpecialPriceSuccess("重置成功")
                } else {
                    mView?.resetSpecialPriceFailed("重置失败")
                }
            }

            override fun onFailed(s: String?) {
                mView?.resetSpecialPriceFailed(s ?: "重置失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }


}
