/*
 * Keeps the logged-in user, permission list, chosen homestay id and registration id in memory,
 * backed by PrefsUtils entries. Setters update the field and the stored string together, and
 * getters read storage only while the field is null, decoding JSON with Gson where needed. Every
 * storage call passes the context given to setContext.
 */
package key.open.cn.session

import android.annotation.SuppressLint
import android.content.Context
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.po.UserInfo
import cn.obdarix.key.landlord.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import wind.thousand.com.common.utils.PrefsUtils

/**
 * The object holds a Context in a static field, which lint would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object UserSession {

    /** The same object, for the callers that reach it as UserSession.instance. */
    @JvmField
    val instance = this

    private var context: Context? = null
    private var cachedUserInfo: UserInfo? = null
    private var cachedPermissionTree: ArrayList<String>? = null

    private var cachedRecentHomeStayId: String? = null

    private var cachedRegistrationId: String? = null

    fun setContext(context: Context) {
        UserSession.context = context
    }

    var userInfo: UserInfo?
        get() {
            if (cachedUserInfo == null) {
                val str = PrefsUtils.getString(context, AppConstants.SP_TAGS.USER_INFO)
                // Blank storage leaves the cache null, so the next read tries storage again.
                if (!StringUtils.isBlank(str))
                    cachedUserInfo = Gson().fromJson(str, UserInfo::class.java)
            }
            return cachedUserInfo
        }
        set(userInfo) {
            this.cachedUserInfo = userInfo
            PrefsUtils.putString(context, AppConstants.SP_TAGS.USER_INFO, Gson().toJson(this.cachedUserInfo))
            // Saving a user also stores its userAccount as the recent phone, and overwrites it
            // with null when the user is null.
            setRecentPhone(this.cachedUserInfo?.userAccount)
        }

    fun getToken(): String? {
        // Reads through the getter, so a token saved in an earlier run is loaded.
        cachedUserInfo = userInfo
        return cachedUserInfo?.token
    }

    var permissionTree: ArrayList<String>?
        get() {
            if (cachedPermissionTree == null) {
                val cache = PrefsUtils.getString(context, AppConstants.SP_TAGS.PERMISSION_TREE)
                if (!StringUtils.isBlank(cache)) {
                    cachedPermissionTree = Gson().fromJson(cache, StringListTypeToken().type)
                }
            }
            return cachedPermissionTree
        }
        set(treeData) {
            this.cachedPermissionTree = treeData
            PrefsUtils.putString(context, AppConstants.SP_TAGS.PERMISSION_TREE, Gson().toJson(cachedPermissionTree))
        }

    fun hasPermission(per: String): Boolean {
        // Returns false when no tree is cached or stored.
        return permissionTree?.contains(per) == true
    }

    /**
     * 保存最近登录过的手机号
     */
    fun setRecentPhone(phone: String?) {
        PrefsUtils.putString(context, AppConstants.SP_TAGS.RECENT_PHONE, phone)
    }

    /**
     * 清楚用户信息
     */
    fun clearUserInfo() {
        // Only the user entry is cleared; the permission tree, recent phone, homestay id and
        // registration id stay stored.
        cachedUserInfo = null
        PrefsUtils.putString(context, AppConstants.SP_TAGS.USER_INFO, null)
    }

    /**
     * 保存选择的民宿
     */
    var recentHomeStayId: String?
        set(homestayId) {
            cachedRecentHomeStayId = homestayId
            PrefsUtils.putString(context, AppConstants.SP_TAGS.RECENT_HOME_STAY_ID, homestayId)
        }
        get() {
            if (cachedRecentHomeStayId == null) {
                cachedRecentHomeStayId = PrefsUtils.getString(context, AppConstants.SP_TAGS.RECENT_HOME_STAY_ID)
            }
            return cachedRecentHomeStayId
        }

    /**
     * Subclassing TypeToken keeps the ArrayList<String> type at runtime, so Gson can rebuild the
     * list's element type.
     */
    class StringListTypeToken : TypeToken<ArrayList<String>>()


    /**
     * 设置 registrationId
     */
    var registrationId: String?
        set(registrationId) {
            cachedRegistrationId = registrationId
            PrefsUtils.putString(context, AppConstants.SP_TAGS.REGISTRATION_ID, registrationId)
        }
        get() {
            if (cachedRegistrationId == null) {
                cachedRegistrationId = PrefsUtils.getString(context, AppConstants.SP_TAGS.REGISTRATION_ID)
            }
            return cachedRegistrationId
        }

}
