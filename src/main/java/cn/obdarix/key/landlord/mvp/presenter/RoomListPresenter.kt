/*
 * Lists a homestay's rooms page by page, sorted ascending, and deletes single rooms. getRoomList
 * and loadMoreRoomList send the same parameters and pass results to the same view callbacks,
 * including the total count. They differ only in whether onComplete stops the refresh or the
 * load-more indicator, so the view's pageIndex decides which page is fetched.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.RoomListModel
import cn.obdarix.key.landlord.mvp.view.RoomListView
import cn.obdarix.key.landlord.po.PageAblePo
import cn.obdarix.key.landlord.po.RoomPo
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class RoomListPresenter : BasePresenter<RoomListView, RoomListModel>(){
    fun getRoomList(homeStayId: Int?) {
        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效的信息")
            return
        }
        val params = HashMap<String, Any>()
        params["homeStayId"] = homeStayId
        // Page index and size are read from the view at call time, so the view must set them
        // before calling.
        params["pageIndex"] = mView.pageIndex
        params["pageSize"] = mView.perPage
        params["sort"] = "asc"
        mModel.getRoomList(params, object : ModelCallback<PageAblePo<RoomPo>> {
            override fun onSuccess(po: PageAblePo<RoomPo>?) {
                // A null page yields an empty list and a total of 0.
                mView?.getRoomListSuccess(po?.items ?: ArrayList())
                mView?.totalCount(po?.totalCount ?: 0)
            }

            override fun onFailed(message: String?) {
                mView?.getRoomListFailed(message ?: "获取失败")
            }

            override fun onComplete() {
                mView.refreshComplete()
            }
        })
    }

    fun loadMoreRoomList(homeStayId: Int?) {
        if (homeStayId == null || homeStayId == -1) {
            mView?.showError("无效的信息")
            return
        }
        val params = HashMap<String, Any>()
        params["homeStayId"] = homeStayId
        params["pageIndex"] = mView.pageIndex
        params["pageSize"] = mView.perPage
        params["sort"] = "asc"
        // Results go through getRoomListSuccess, the same callback a refresh uses.
        mModel.getRoomList(params, object : ModelCallback<PageAblePo<RoomPo>> {
            override fun onSuccess(po: PageAblePo<RoomPo>?) {
                mView?.getRoomListSuccess(po?.items ?: ArrayList())
                mView?.totalCount(po?.totalCount ?: 0)
            }

            override fun onFailed(message: String?) {
                mView?.getRoomListFailed(message ?: "获取失败")
            }

            override fun onComplete() {
                mView.loadMoreComplete()
            }
        })
    }

    fun deleteRoom(roomId: Int?) {
        // Both null and -1 are rejected before any loading state is shown.
        if (roomId == null || roomId == -1) {
            mView?.showError("无效的房间号")
            return
        }

        mView?.setLoading(true)
        // The id is sent as its decimal string; for example, 42 becomes "42".
        mModel.deleteRoom(roomId.toString(), object : ModelCallback<Boolean> {
            override fun onSuccess(b1: Boolean?) {
                // Only an explicit true counts as deleted; false or null reports the default
                // failure message.
                if (b1 == true) {
                    mView?.deleteRoomSuccess("删除成功")
                } else {
                    mView?.deleteRoomFailed("删除失败")
                }
            }

            override fun onFailed(message: String?) {
                mView?.deleteRoomFailed(message ?: "删除失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }
        })
    }
}
