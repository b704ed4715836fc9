/*
 * Checks the order form's fields, builds a parameter map and sends it through the model, then
 * reports the model's result back to the view. Each public method returns at the first bad field
 * with one view message, and no request is sent in that case. preMakeOrderInfo and testOrderDate
 * send the same map to the same model call. They differ only in which view callbacks receive the
 * result. Each request sets loading to true before the model call and back to false in the
 * callback's onComplete.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.EditOrderDetailModel
import cn.obdarix.key.landlord.mvp.view.EditOrderDetailView
import cn.obdarix.key.landlord.po.CustomerPo
import cn.obdarix.key.landlord.po.FinancialInfo
import cn.obdarix.key.landlord.po.PreMakeOrderInfo
import cn.obdarix.key.landlord.po.PreMakeOrderPrice
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class EditOrderDetailPresenter : BasePresenter<EditOrderDetailView, EditOrderDetailModel>() {

    /**
     * Fetches pre-order data for a room and date range. A missing or -1 id goes to showError,
     * while a blank start date or a non-positive day count goes to showToast2. For example,
     * timeStep 0 shows the one-day toast and sends nothing.
     */
    fun preMakeOrderInfo(orderId: String?, orderType: Int, roomId: Int?, roomTypeManagementId: Int?, startTime: String?, timeStep: Int?) {
        if (roomId == null || roomId == -1) {
            mView?.showError("无效的信息")
            return
        }

        if (roomTypeManagementId == null || roomTypeManagementId == -1) {
            mView?.showError("无效的信息")
            return
        }

        if (StringUtils.isBlank(startTime)) {
            mView?.showToast2("请选择订单开始日期")
            return
        }

        if (timeStep == null || timeStep <= 0) {
            mView?.showToast2("订单时间至少为一天")
            return
        }

        // The orderId key is always present in the map, because a null or blank id is sent as an
        // empty string.
        var param = HashMap<String, Any>()
        if (!StringUtils.isBlank(orderId)) param["orderId"] = orderId!!
        else param["orderId"] = ""
        param["orderType"] = orderType
        param["roomId"] = roomId
        param["roomTypeManagementId"] = roomTypeManagementId
        // The !! relies on the earlier isBlank check having already returned for a missing start
        // time.
        param["startTime"] = startTime!!
        param["timeStep"] = timeStep

        mView?.setLoading(true)
        mModel.preMakeOrderInfo(param, object : ModelCallback<PreMakeOrderInfo> {
            // A successful response with no body is treated as a failure and uses the default
            // message.
            override fun onSuccess(data: PreMakeOrderInfo?) {
                if (data != null) mView?.getPreMakeOrderInfoSuccess(data)
                else mView?.getPreMakeOrderInfoFailed("获取预订单信息失败")
            }

            // A null failure message falls back to the same default text used when the response is
            // empty.
            override fun onFailed(msg: String?) {
                mView?.getPreMakeOrderInfoFailed(msg ?: "获取预订单信息失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    /**
     * Runs the same checks and the same model request as preMakeOrderInfo, but sends the result to
     * testOrderDateSuccess or testOrderDateFailed. This lets the view tell a date check apart from
     * a pre-order load.
     */
    fun testOrderDate(orderId: String?, orderType: Int, roomId: Int?, roomTypeManagementId: Int?, startTime: String?, timeStep: Int?) {
        if (roomId == null || roomId == -1) {
            mView?.showError("无效的信息")
            return
        }

        if (roomTypeManagementId == null || roomTypeManagementId == -1) {
            mView?.showError("无效的信息")
            return
        }

        if (StringUtils.isBlank(startTime)) {
            mView?.showToast2("请选择订单开始日期")
            return
        }

        if (timeStep == null || timeStep <= 0) {
            mView?.showToast2("订单时间至少为一天")
            return
        }

        var param = HashMap<String, Any>()
        if (!StringUtils.isBlank(orderId)) param["orderId"] = orderId!!
        else param["orderId"] = ""
        param["orderType"] = orderType
        param["roomId"] = roomId
        param["roomTypeManagementId"] = roomTypeManagementId
        param["startTime"] = startTime!!
        param["timeStep"] = timeStep

        mView?.setLoading(true)
        mModel.preMakeOrderInfo(param, object : ModelCallback<PreMakeOrderInfo> {
            override fun onSuccess(data: PreMakeOrderInfo?) {
                if (data != null) mView?.testOrderDateSuccess(data)
                else mView?.testOrderDateFailed("获取预订单信息失败")
            }

            override fun onFailed(msg: String?) {
                mView?.testOrderDateFailed(msg ?: "获取预订单信息失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

    /**
     * Validates and submits the whole order. Checks run in a fixed order: ids, start time, day
     * count, a positive total price, guest name and phone, then the room price list. The first
     * failure stops the method. idCard and remarks are sent only when they are not blank, while
     * orderId is always sent and is empty when blank.
     */
    fun editOrder(
            orderId: String?, homeStayId: Int?, roomId: Int?, roomTypeManagementId: Int?, sourceType: Int,
            orderStatus: Int, orderType: Int, startTime: String?, timeStep: Int?, totalPrice: Double?,
            customer: String?, phone: String?, idCard: String?, remarks: String?,
            financialInfoList: ArrayList<FinancialInfo>, otherCustomerList: List<CustomerPo>?,
            roomFinalPrices: ArrayList<PreMakeOrderPrice>?

    ) {
        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效的信息")
            return
        }

        if (roomId == null || roomId == -1) {
            mView?.showError("无效的信息")
            return
        }

        if (roomTypeManagementId == null || roomTypeManagementId == -1) {
            mView?.showError("无效的信息")
            return
        }

        if (StringUtils.isBlank(startTime)) {
            mView?.showToast2("请选择开始时间")
            return
        }

        if (timeStep == null || timeStep <= 0) {
            mView?.showToast2("至少选择一天")
            return
        }
        // Zero counts as missing, so a total of 0.0 is rejected with the same toast as a null
        // price.
        if (totalPrice == null || totalPrice <= 0) {
            mView?.showToast2("价格不能为空")
            return
        }

        if (StringUtils.isBlank(customer)) {
            mView?.showToast2("请填写主入住人姓名")
            return
        }

        if (StringUtils.isBlank(phone)) {
            mView?.showToast2("请填写主入住人手机号")
            return
        }

        // Only null stops the submit here, so an empty price list is still sent.
        if (roomFinalPrices == null) {
            mView?.showError("暂无价格信息")
            return
        }

        val params = HashMap<String, Any?>()
        if (StringUtils.isBlank(orderId)) params["orderId"] = ""
        else params["orderId"] = orderId!!

        params["homeStayId"] = homeStayId
        params["roomId"] = roomId
        params["roomTypeManagementId"] = roomTypeManagementId
        params["sourceType"] = sourceType
        params["orderStatus"] = orderStatus
        params["orderType"] = orderType
        params["startTime"] = startTime!!
        params["timeStep"] = timeStep
        params["totalPrice"] = totalPrice
        params["customer"] = customer!!
        params["phone"] = phone!!
        if (!StringUtils.isBlank(idCard)) params["idCard"] = idCard!!
        if (!StringUtils.isBlank(remarks)) params["remarks"] = remarks!!
        params["financialInfoList"] = financialInfoList

        // Extra guests are checked after the map is filled but before setLoading. A guest missing
        // a name or phone therefore stops the submit without ever showing loading. A null list
        // leaves the key out of the map, while an empty list is sent as it is.
        if (otherCustomerList != null) {
            for (customerTem in otherCustomerList) {
                if (StringUtils.isBlank(customerTem.customer)
                        || StringUtils.isBlank(customerTem.phone)) {
                    mView?.showToast2("请填写额外入住人姓名和电话")
                    return
                }
            }
            params["otherCustomerList"] = otherCustomerList
        }

        params["roomFinalPrices"] = roomFinalPrices
        mView?.setLoading(true)
        mModel.editOrder(params, object : ModelCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // Only an explicit true counts as success; false and null both report failure.
                if (data != null && data) mView?.makeOrderSuccess("操作成功")
                else mView?.makeOrderFailed("操作失败")
            }

            override fun onFailed(msg: String?) {
                mView?.makeOrderFailed(msg ?: "操作失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }

}
