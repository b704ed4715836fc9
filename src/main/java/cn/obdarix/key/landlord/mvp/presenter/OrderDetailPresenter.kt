/*
 * Loads one order's detail and changes its status to cancelled or checked out, showing a loading
 * state around each request. Cancel and check-out both set orderStatus on the given OrderInfo and
 * then share editOrder. editOrder sends the whole object and reports through the same success and
 * failure callbacks, with action-specific messages.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.mvp.model.OrderDetailModel
import cn.obdarix.key.landlord.mvp.view.OrderDetailView
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class OrderDetailPresenter : BasePresenter<OrderDetailView, OrderDetailModel>() {
    fun getOrderDetail(orderId: String?) {
        if (StringUtils.isBlank(orderId)) {
            mView?.showError("无效的信息")
            return
        }

        // Turned off only in onComplete below, not in the success or failure branches.
        mView?.setLoading(true)
        mModel.getOrderDetail(orderId!!, object : ModelCallback<OrderInfo> {
            override fun onSuccess(info: OrderInfo?) {
                if (info != null) {
                    mView?.getOrderDetailSuccess(info)
                } else {
                    mView?.getOrderDetailFailed("获取失败")
                }
            }

            override fun onFailed(message: String?) {
                mView?.getOrderDetailFailed(message ?: "获取失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    fun cancelOrder(info: OrderInfo?) {
        if (info == null) {
            mView?.showError("无效的信息")
            return
        }
        // The status is written into the caller's object before the request, so it stays changed
        // even if the edit fails.
        info.orderStatus = LandlordEnums.OrderStatus.CANCEL.code
        editOrder(info, "取消成功", "取消失败")
    }

    fun checkOutOrder(info: OrderInfo?) {
        if (info == null) {
            mView?.showError("无效的信息")
            return
        }
        info.orderStatus = LandlordEnums.OrderStatus.CHECKED_OUT.code
        editOrder(info, "退房成功", "退房失败")
    }

    private fun editOrder(info: OrderInfo, successMsg: String, failMsg: String) {
        mView?.setLoading(true)
        mModel.editOrder(info, object : ModelCallback<Boolean> {
            override fun onSuccess(b1: Boolean?) {
                // Only an explicit true counts as success; false or null reports failMsg.
                if (b1 == true) {
                    mView?.cancelOrderSuccess(successMsg)
                } else {
                    mView?.cancelOrderFailed(failMsg)
                }
            }

            override fun onFailed(message: String?) {
                // A server message takes priority over the action's default failure text.
                mView?.cancelOrderFailed(message ?: failMsg)
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }
}
