/*
 * Loads data for the home screen: the homestays an admin manages, whether unread messages exist,
 * and the user's permission list. Each method checks its ids first and returns early when they are
 * blank, null or -1, then passes a callback to HomeModel that forwards the result to the view.
 * Only the homestay list toggles the loading indicator; the other two requests run without it.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.HomeModel
import cn.obdarix.key.landlord.mvp.view.HomeView
import cn.obdarix.key.landlord.orm.BaseOrmPresenter
import cn.obdarix.key.landlord.po.HomeStayPo
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

class HomePresenter : BaseOrmPresenter<HomeView, HomeModel>() {
    /**
     * 获取民宿列表
     * @param id 管理员id
     * */
    fun getHomeStayList(id: String?) {
        if (StringUtils.isBlank(id)) {
            mView?.showError("错误，请重新登录")
            return
        }

        // 显示加载状态
        mView.setLoading(true)

        mModel.getHomeStayList(id!!, object : ListCallback<HashMap<String, String>> {
            override fun onSuccess(list: ArrayList<HashMap<String, String>>?) {
                // An empty list is treated like null and reported as having no homestays, so the
                // success path always gets at least one entry.
                if (list != null && list.size > 0) {
                    val homeStayList = ArrayList<HomeStayPo>()
                    list.forEach {
                        val po = HomeStayPo().apply {
                            // Each map carries the id under "key" and the name under "value"; a
                            // missing key yields homeStayId -1.
                            this.homeStayId = it["key"]?.toInt() ?: -1
                            this.homeStayName = it["value"]
                        }
                        homeStayList.add(po)
                    }
                    mView?.getHomeStayListSuccess(homeStayList)
                } else {
                    mView.getHomeStayListFailed("暂无可管理的民宿")
                }
            }

            override fun onFailed(s: String?) {
                mView.getHomeStayListFailed(s ?: "请求失败")
            }

            override fun onComplete() {
                // 隐藏加载状态
                mView.setLoading(false)
            }
        })
    }

    /**
     * 获取未读消息数量
     * @param sessionId 登录id
     * */
    fun getMsgNums(sessionId: String?) {
        // Blank session ids are ignored without a message, and failures below are dropped, so the
        // view only hears about successful counts.
        if (StringUtils.isBlank(sessionId)) return
        mModel.getMsgNums(sessionId, object : ModelCallback<Int> {
            override fun onSuccess(count: Int?) {
                // Only a yes/no reaches the view: a count of 3 gives true, while 0 or null gives
                // false.
                val isShow = (count ?: 0) > 0
                mView?.showMsgNum(isShow)
            }

            override fun onFailed(s: String?) {

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * 获取权限
     * @param userId 用户id
     * @param sessionId 登录id
     */
    fun getPermissions(userId: Int?, sessionId: String?) {
        if (userId == null || userId == -1) {
            mView.showToast2("无效的数据")
            return
        }
        if (StringUtils.isBlank(sessionId)) {
            mView.showToast2("无效的数据")
            return
        }
        val id = userId.toString()
        mModel.getPermission(id, sessionId!!, object : ListCallback<String> {
            override fun onSuccess(data: ArrayList<String>?) {
                // A null list is passed on as empty, so the view always receives a list.
                mView?.getPermissionSuccess(data ?: ArrayList())
            }

            override fun onFailed(s: String?) {
                mView?.getPermissionFailed(s ?: "权限获取失败")
            }

            override fun onComplete() {
            }
        })
    }
}
