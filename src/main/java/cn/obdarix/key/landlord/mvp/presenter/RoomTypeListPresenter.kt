/*
 * Loads a homestay's room types page by page and deletes a room type, passing each model result to
 * a RoomTypeListView. Both list methods send the same query: the homestay id, the view's current
 * page index and page size, and an ascending sort. They differ only in which view callbacks they
 * drive, and only refresh reports a total count. Paging state stays in the view, and neither
 * method advances pageIndex.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.RoomTypeListModel
import cn.obdarix.key.landlord.mvp.view.RoomTypeListView
import cn.obdarix.key.landlord.po.PageAblePo
import cn.obdarix.key.landlord.po.RoomTypePo
import wind.thousand.com.common.mvp.BasePresenter
import wind.thousand.com.common.mvp.ModelCallback

class RoomTypeListPresenter : BasePresenter<RoomTypeListView, RoomTypeListModel>() {

    /**
     * A null homestay id stops here with an error and no request. pageIndex and perPage are read
     * through mView!!, so a detached view throws before any request is sent.
     */
    fun getRoomTypeList(homeStayId: Int?) {
        if (homeStayId == null) {
            mView?.showError("无效的民宿信息")
        } else {
            val params = HashMap<String, Any>()
            params["homeStayId"] = homeStayId
            params["pageIndex"] = mView!!.pageIndex
            params["pageSize"] = mView!!.perPage
            params["sort"] = "asc"
            mModel.getRoomTypeList(params, object : ModelCallback<PageAblePo<RoomTypePo>> {
                override fun onSuccess(po: PageAblePo<RoomTypePo>?) {
                    // A null page or null items arrive as an empty list, and a missing page
                    // reports a total of -1, so the view gets both calls on success.
                    mView?.refreshRoomTypeListSuccess(po?.items ?: ArrayList())
                    mView?.totalCount(po?.totalCount ?: -1)
                }

                override fun onFailed(s: String?) {
                    mView?.refreshRoomTypeListFailed(s ?: "连接失败")
                }

                override fun onComplete() {
                    mView?.refreshComplete()
                }

            })
        }
    }

    /**
     * Sends the same query as getRoomTypeList, so the view's current pageIndex is what selects the
     * next page.
     */
    fun loadMoreRoomTypeList(homeStayId: Int?) {
        if (homeStayId == null) {
            mView?.showError("无效的民宿信息")
        } else {
            val params = HashMap<String, Any>()
            params["homeStayId"] = homeStayId
            params["pageIndex"] = mView!!.pageIndex
            params["pageSize"] = mView!!.perPage
            params["sort"] = "asc"
            mModel.getRoomTypeList(params, object : ModelCallback<PageAblePo<RoomTypePo>> {
                override fun onSuccess(po: PageAblePo<RoomTypePo>?) {
                    mView?.loadMoreRoomTypeListSuccess(po?.items ?: ArrayList())
                }

                override fun onFailed(s: String?) {
                    mView?.loadMoreRoomTypeListFailed(s ?: "连接失败")
                }

                override fun onComplete() {
                    mView?.loadMoreComplete()
                }

            })
        }
    }

    /**
     * Turns loading on before the request and off in onComplete. Only a true result counts as
     * deleted, so false or null reports a delete failure.
     */
    fun deleteRoomType(roomTypeId: Int?) {
        if (roomTypeId == null) {
            mView?.showError("无效的房间信息")
        } else {
            mView?.setLoading(true)
            mModel.deleteRoomType(roomTypeId.toString(), object : ModelCallback<Boolean> {
                override fun onSuccess(b: Boolean?) {
                    if (b == true) {
                        mView?.deleteRoomTypeSuccess()
                    } else {
                        mView?.deleteRoomTypeFailed("删除失败")
                    }
                }

                override fun onFailed(s: String?) {
                    mView?.deleteRoomTypeFailed(s ?: "连接失败")
                }

                override fun onComplete() {
                    mView?.setLoading(false)
                }
            })
        }
    }
}
