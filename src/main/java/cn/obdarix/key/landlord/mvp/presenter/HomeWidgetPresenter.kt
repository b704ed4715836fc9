/*
 * Loads the room-state calendar for one homestay in two chained requests: room state first, then
 * the order list, both sent with the same params map. The loading indicator stays on from the
 * first request until the second one completes, and the view gets the date, the room state and the
 * orders together in one getRoomStateSuccess call.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.HomeWidgetModel
import cn.obdarix.key.landlord.mvp.view.HomeWidgetView
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.RoomStatePo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class HomeWidgetPresenter : BasePresenter<HomeWidgetView, HomeWidgetModel>(){
    /**
     * 获取房态
     * @param homeStayId 民宿id
     * @param queryDate 查询日期
     * @param queryDay 步长
     * */
    fun getHomeRoomState(homeStayId: Int?, queryDate: String?, queryDay: Int) {
        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效的信息")
            return
        }
        if(StringUtils.isBlank(queryDate)){
            mView?.showToast2("无效的日期")
            return
        }

        // The same map is reused for the order-list request, so any key added here reaches both
        // requests.
        val params = HashMap<String, Any?>()
        params["homeStayId"] = homeStayId
        params["queryDate"] = queryDate!!
        params["queryDay"] = queryDay
        // 显示加载状态
        mView?.setLoading(true)
        // This request's onComplete does nothing, so loading stays on while the order list loads;
        // it is turned off in onFailed below or in the second request's onComplete.
        mModel.getHomeRoomState(params, object : ModelCallback<RoomStatePo> {
            // A null room state still moves on to the order list and reaches the view as null.
            override fun onSuccess(po: RoomStatePo?) {
                // 继续获取订单列表
                getRoomOrderList(queryDate, po, params)
            }

            override fun onFailed(s: String?) {
                mView?.showToast2(s ?: "获取失败")
                // 隐藏加载状态
                mView?.setLoading(false)
            }

            override fun onComplete() {

            }
        })
    }
    /**
     * 获取房间订单列表
     * @param queryDate 查询日期
     * @param roomStatePo 房态数据
     * @param params 请求参数
     * */
    private fun getRoomOrderList(queryDate: String, roomStatePo: RoomStatePo?, params: HashMap<String, Any?>) {
        // 获取订单列表
        mModel.getHomeRoomOrderList(params, object : ListCallback<OrderInfo> {
            override fun onSuccess(list: ArrayList<OrderInfo>?) {
                mView?.getRoomStateSuccess(queryDate, roomStatePo, list ?: ArrayList())
            }

            // If the orders fail, the room state already fetched is not shown; only the error
            // toast appears.
            override fun onFailed(s: String?) {
                mView?.showToast2(s ?: "获取失败")
            }

            override fun onComplete() {
                // 隐藏加载状态
                mView?.setLoading(false)
            }
        })
    }
}
