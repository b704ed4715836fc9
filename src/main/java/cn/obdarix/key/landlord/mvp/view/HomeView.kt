/*
 * Callbacks for the home screen: the homestay list, whether to show a message count, and a list of
 * permission strings.
 */
package cn.obdarix.key.landlord.mvp.view

import cn.obdarix.key.landlord.po.HomeStayPo
import wind.thousand.com.common.mvp.BaseView

interface HomeView : BaseView
{
    fun getHomeStayListSuccess(list: ArrayList<HomeStayPo>)
    fun getHomeStayListFailed(msg: String)
    fun showMsgNum(show: Boolean)
    fun getPermissionSuccess(permissions: ArrayList<String>)
    fun getPermissionFailed(msg: String)
}
