/*
 * Feeds the home page from the server (homestay list, permissions) and from the local
 * ServiceProvider.orm store (message count), using httpObserve and dataObserve from
 * BaseOrmDataModel.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.orm.BaseOrmDataModel
import key.open.cn.api.ServiceProvider
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback

/**
 *首页
 */
class HomeModel : BaseOrmDataModel(){
    fun getHomeStayList(userId : String,callBack : ListCallback<*>){
        httpObserve(ServiceProvider.apiStores.getHomeStayList(userId),callBack)
    }

    /**
     * The count arrives as an Int, and id may be null.
     */
    fun getMsgNums(id: String?, callBack : ModelCallback<Int>) {
        dataObserve(ServiceProvider.orm.getMsgListNum(id),callBack)
    }

    fun getPermission(id: String, businessId: String, callback: ListCallback<String>) {
        httpObserve(ServiceProvider.apiStores.getPermission(id,businessId),callback)
    }
}
