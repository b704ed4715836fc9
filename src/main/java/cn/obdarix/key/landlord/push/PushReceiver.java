/*
 * Handles JPush broadcasts. A registration id is saved to UserSession and, for a logged-in user,
 * sent to the server. A custom message becomes a MsgInfo row stored through MsgListModel; once it
 * is stored, an EventBus event is posted and a status-bar notification is shown through
 * NotificationHelper. A tap on a pushed notification opens HomeActivity with the push extras, and
 * other actions are only logged. Every branch runs inside one try block, so a failure anywhere,
 * including in message parsing, is printed and the broadcast ends with no further effect.
 */
package cn.obdarix.key.landlord.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.obdarix.key.landlord.event.StatusCode;
import cn.obdarix.key.landlord.model.LandlordEnums;
import cn.obdarix.key.landlord.mvp.model.MsgListModel;
import cn.obdarix.key.landlord.orm.entity.MsgInfo;
import cn.obdarix.key.landlord.ui.HomeActivity;
import cn.obdarix.key.landlord.util.DateUtils;
import cn.obdarix.key.landlord.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import key.open.cn.login.model.LoginModel;
import key.open.cn.session.UserSession;

import org.greenrobot.eventbus.EventBus;

import wind.thousand.com.common.mvp.ModelCallback;
import wind.thousand.com.common.utils.Logger;

/**
 * 推送的BroadcastReceiver
 *
 */

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            // Switching on a String throws NullPointerException when the action is null; the catch
            // below absorbs that, as it does a null bundle.
            switch(action) {
                case "cn.jpush.android.intent.REGISTRATION":
                    String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    Logger.info("[MyReceiver] 接收Registration Id : " + regId);
                    // The id goes into the session even when nobody is logged in, and
                    // uploadPushCode then returns early without sending it.
                    if (!StringUtils.isBlank(regId)) {
                        UserSession.INSTANCE.setRegistrationId(regId);
                        uploadPushCode(regId);
                    }
                    break;
                case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                    Logger.info("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                    handleCustomMessage(context, bundle);
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                    Logger.info("[MyReceiver] 接收到推送下来的通知");

                    int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

                    Logger.info("[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

                    break;
                case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                    Logger.info("[MyReceiver] 用户点击打开了通知");

                    //打开自定义的Activity
                    Intent i = new Intent(context, HomeActivity.class);
                    i.putExtras(bundle);
                    // NEW_TASK is required to start an activity from a receiver's context, which
                    // is not an activity. CLEAR_TOP drops any activities above an existing
                    // HomeActivity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                    break;
                case "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK":
                    Logger.info("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

                    break;
                case "cn.jpush.android.intent.CONNECTION":
                    boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                    Logger.info("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
                    break;
                default:
                    Logger.info("[MyReceiver] Unhandled intent - " + intent.getAction());
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private void handleCustomMessage(Context context, Bundle extrasBundle) {
        String title = extrasBundle.getString("cn.jpush.android.TITLE");
        String msg = extrasBundle.getString("cn.jpush.android.MESSAGE");
        String extra = extrasBundle.getString("cn.jpush.android.EXTRA");
        // This is null when no user is logged in, and it is stored as "-1" in the phone field
        // below.
        String userAccount = UserSession.INSTANCE.getUserInfo() != null ? UserSession.INSTANCE.getUserInfo().getUserAccount() : null;

        MsgInfo info = new MsgInfo();
        // A random id is the fallback when the extra JSON carries no businessId.
        info.setId(String.valueOf((new Random()).nextLong()));
        info.setTitle(StringUtils.isBlank(title) ? "消息" : title);
        info.setContext(msg);
        info.setUserPhone(!StringUtils.isBlank(userAccount) ? userAccount : "-1");
        info.setCreationTime(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));

        if (!StringUtils.isBlank(extra)) {
            // For an extra of {"data":{"source":"s","businessId":"42"}}, the row gets source "s"
            // and id "42". If data is missing or businessId is blank, the random id stays.
            // Malformed JSON throws out to onReceive's catch, so nothing is stored.
            JSONObject jsonObject = JSON.parseObject(extra);

            if (jsonObject != null) {
                JSONObject data = jsonObject.getJSONObject("data");

                if (data != null) {
                    info.setSource(data.getString("source"));
                    String businessId = data.getString("businessId");

                    if (!StringUtils.isBlank(businessId)) {
                        info.setId(businessId);
                    }
                }
            }
        }

        MsgListModel model = new MsgListModel();
        model.init(context);
        model.insertMsg(info, new ModelCallback() {
            @Override
            public void onSuccess(Object data) {
                // The model's result is cast to Long, and -1 is taken to mean that no row was
                // inserted.
                onInserted((Long)data);
            }

            public void onInserted(Long result) {
                if (result != -1) {
                    // The event is posted and the notification shown only when the insert did not
                    // return -1.
                    EventBus.getDefault().post(new StatusCode(-1));
                    Logger.info("插入成功");

                    // The raw title is passed again, and showNotification applies the same "消息"
                    // fallback that the stored row uses.
                    showNotification(context, extrasBundle.getString("cn.jpush.android.TITLE"),
                                      extrasBundle.getString("cn.jpush.android.MESSAGE"));

                    String messageType = extrasBundle.getString("cn.jpush.android.CONTENT_TYPE");

                    if (String.valueOf(LandlordEnums.MessageType.IMPORTANT_MESSAGE.code).equals(messageType)) {
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                Logger.info("插入失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void uploadPushCode(String registrationID) {
        // With no logged-in account, this returns before any request is made; the caller has
        // already put the id in UserSession.
        if (UserSession.INSTANCE.getUserInfo() == null ||
            UserSession.INSTANCE.getUserInfo().getUserAccount() == null) {
            Logger.info("获取到推送码，但尚未登录");
            return;
        }

        LoginModel model = new LoginModel();

        // The account and the new registration id go through requestLoginWithPhone. The Boolean
        // result and any failure are only logged.
        model.requestLoginWithPhone(UserSession.INSTANCE.getUserInfo().getUserAccount(),
                registrationID, new ModelCallback() {
            @Override
            public void onSuccess(Object data) {
                onPushCodeUpdated((Boolean)data);
            }

            public void onPushCodeUpdated(Boolean result) {
                Logger.info("更新推送码成功");
            }

            @Override
            public void onFailed(String msg) {
                Logger.info("更新推送码失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showNotification(Context context, String title, String content) {
        // A new helper is made for each message, wrapping the receiver's context.
        NotificationHelper helper = new NotificationHelper(context);

        helper.show(StringUtils.isBlank(title) ? "消息" : title, content);
    }
}
