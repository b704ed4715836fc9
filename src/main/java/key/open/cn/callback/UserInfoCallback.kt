/*
 * Interface a view implements to receive a loaded UserInfo or a text message.
 */
package key.open.cn.callback

import cn.obdarix.key.landlord.po.UserInfo
import wind.thousand.com.common.mvp.BaseView

interface UserInfoCallback : BaseView {

    fun onUserInfo(userInfo: UserInfo)

    fun onMessage(message: String)
}
