package key.open.cn.session

import android.annotation.SuppressLint
import android.content.Context
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import wind.thousand.com.common.utils.PrefsUtils

@SuppressLint("StaticFieldLeak")
object UserSession {

    private var context: Context? = null
    private var userInfo: UserInfo? = null
    private var permissionTree: ArrayList<String>? = null

    private var recentHomeStayId: String? = null

    private var registrationId: String? = null

    fun setContext(context: Context) {
        UserSession.context = context
    }

    fun getUserInfo(): UserInfo? {
        if (userInfo == null) {
            val str = PrefsUtils.getString(context, AppConstants.SP_TAGS.USER_INFO)
            if (!StringUtils.isBlank(str))
                userInfo = Gson().fromJson(str, UserInfo::class.java)
        }
        return userInfo
    }

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        PrefsUtils.putString2(context, AppConstants.SP_TAGS.USER_INFO, Gson().toJson(this.userInfo))
        setRecentPhone(this.userInfo?.userAccount)
    }

    fun getToken(): String? {
        userInfo = getUserInfo()
        return userInfo?.token
    }

    fun getPermissionTree(): ArrayList<String>? {
        if (permissionTree == null) {
            val cache = PrefsUtils.getString(context, AppConstants.SP_TAGS.PERMISSION_TREE)
            if (!StringUtils.isBlank(cache)) {
                permissionTree = Gson().fromJson(cache, StringListTypeToken().type)
            }
        }
        return permissionTree
    }

    fun setPermissionTree(treeData: ArrayList<String>?) {
        this.permissionTree = treeData
        PrefsUtils.putString2(context, AppConstants.SP_TAGS.PERMISSION_TREE, Gson().toJson(permissionTree))
    }

    fun hasPermission(per: String): Boolean {
        return getPermissionTree()?.contains(per) == true
    }

    /**
     * 保存最近登录过的手机号
     */
    fun setRecentPhone(phone: String?) {
        PrefsUtils.putString2(context, AppConstants.SP_TAGS.RECENT_PHONE, phone)
    }

    /**
     * 清楚用户信息
     */
    fun clearUserInfo() {
        userInfo = null
        PrefsUtils.putString2(context, AppConstants.SP_TAGS.USER_INFO, null)
    }

    /**
     * 保存选择的民宿
     */
    fun setRecentHomeStayId(homestayId: String?) {
        recentHomeStayId = homestayId
        PrefsUtils.putString2(context, AppConstants.SP_TAGS.RECENT_HOME_STAY_ID, homestayId)
    }

    fun getRecentHomeStayId(): String? {
        if (recentHomeStayId == null) {
            recentHomeStayId = PrefsUtils.getString(context, AppConstants.SP_TAGS.RECENT_HOME_STAY_ID)
        }
        return recentHomeStayId
    }

    class StringListTypeToken : TypeToken<ArrayList<String>>()


    /**
     * 设置 registrationId
     */
    fun setRegistrationId(registrationId: String?) {
        this@UserSession.registrationId = registrationId
        PrefsUtils.putString2(context, AppConstants.SP_TAGS.REGISTERATION_ID, registrationId)
    }

    fun getRegistrationId(): String? {
        if (registrationId == null) {
            registrationId = PrefsUtils.getString(context, AppConstants.SP_TAGS.REGISTERATION_ID)
        }
        return registrationId
    }

}
