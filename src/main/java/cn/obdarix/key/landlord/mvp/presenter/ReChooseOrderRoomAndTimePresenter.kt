/*
 * Loads a homestay's room state for a date span and then the orders for the same query, delivering
 * both to the view together. The two requests are chained, so the order list is requested only
 * after the room state arrives. The loading indicator stays on across both requests.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.ReChooseOrderRoomAndTimeModel
import cn.obdarix.key.landlord.mvp.view.ReChooseOrderRoomAndTimeView
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.RoomStatePo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class ReChooseOrderRoomAndTimePresenter : BasePresenter<ReChooseOrderRoomAndTimeView, ReChooseOrderRoomAndTimeModel>() {
    fun getHomeRoomState(homeStayId: Int?, queryDate: String?, queryDay:Int) {
        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效的信息")
            return
        }
        if (StringUtils.isBlank(queryDate)) {
            mView?.showToast2("无效的日期")
            return
        }
        // With homeStayId 3 and queryDay 7, the map holds homeStayId=3, the given queryDate and
        // queryDay=7, and the same map is passed unchanged to the order-list request.
        val params = HashMap<String, Any>()
        params["homeStayId"] = homeStayId
        params["queryDate"] = queryDate!!
        params["queryDay"] = queryDay

        mView?.setLoading(true)
        mModel.getHomeRoomState(params, object : ModelCallback<RoomStatePo> {
            override fun onSuccess(po: RoomStatePo?) {
                if (po != null) {
                    getRoomOrderList(queryDate, po, params)
                } else {
                    mView?.showError("获取失败")
                    mView?.setLoading(false)
                }
            }

            override fun onFailed(message: String?) {
                mView?.showError(message ?: "获取失败")
                mView?.setLoading(false)
            }

            // Left empty so that loading is not cleared between the two requests; the branches
            // above and getRoomOrderList clear it instead.
            override fun onComplete() {
            }

        })
    }

    private fun getRoomOrderList(queryDate: String, roomStatePo: RoomStatePo, map: HashMap<String, Any>) {
        mModel.getHomeRoomOrderList(map, object : ListCallback<OrderInfo> {
            // A null order list becomes empty, so the view still receives the room state.
            override fun onSuccess(list: ArrayList<OrderInfo>?) {
                mView?.getRoomStateSuccess(queryDate, roomStatePo, list ?: ArrayList())
            }

            override fun onFailed(message: String?) {
                mView?.showError(message ?: "获取失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }

}
