package key.open.cn.push

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cn.jpush.android.api.JPushInterface
import cn.obdarix.key.landlord.base.AppConfig
import cn.obdarix.key.landlord.push.PushReceiver
import wind.thousand.com.common.utils.Logger

object PushManager {
    private var receiver: PushReceiver? = null
    // The screens that asked for pushes and are not yet gone: the Home that a tapped notification
    // opens is created before the old Home is destroyed, and the receiver stays until both are.
    private var registered = 0

    fun register(context: Context) {
        // Repeat calls only count, so a second receiver is never registered.
        if (registered++ == 0) {
            receiver = PushReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction(JPushInterface.ACTION_REGISTRATION_ID)
            intentFilter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED)
            intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
            intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED)
            intentFilter.addAction(JPushInterface.ACTION_CONNECTION_CHANGE)
            intentFilter.addAction("cn.jpush.android.intent.RECEIVE_MESSAGE")
            intentFilter.addCategory("cn.obdarix.key.landlord")
            // The receiver is registered before init and the broadcast below, so it can receive
            // both.
            context.applicationContext.registerReceiver(receiver, intentFilter)
            JPushInterface.setDebugMode(AppConfig.isDebugging())
            JPushInterface.init(context)
            val registrationID = JPushInterface.getRegistrationID(context)
            // Rebroadcasts the current registration ID so the receiver above gets it at once.
            context.sendBroadcast(Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, registrationID))
        }
    }

    fun unregister(context: Context?) {
        // A null context or an unregistered state does nothing; the last screen to go removes the
        // receiver. If unregisterReceiver throws, the error is only logged and the receiver stays set.
        try {
            context?.apply {
                if(registered > 0 && --registered == 0) {
                    context.applicationContext.unregisterReceiver(receiver)
                    receiver = null
                }
            }
        } catch (e: Exception) {
            Logger.debug("未注册广播")
        }
    }
}
