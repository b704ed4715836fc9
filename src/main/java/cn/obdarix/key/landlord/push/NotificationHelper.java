/*
 * Builds and posts the app's single status-bar notification for push content, and picks the screen
 * it opens from the current login state. show is the entry point. On Android O and later it
 * registers channel "channel_1" through createChannel, then uses the channel-bound builder. On
 * older versions it uses the support-library compat builder, which takes no channel. Both builders
 * open LoginActivity on tap when UserSession has no user info, otherwise MsgManagementActivity,
 * and the NotificationManager is looked up once and cached.
 */
package cn.obdarix.key.landlord.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import cn.obdarix.key.landlord.R;
import cn.obdarix.key.landlord.ui.LoginActivity;
import cn.obdarix.key.landlord.ui.MsgManagementActivity;

import key.open.cn.session.UserSession;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;
    /**
     * The base context passed in is the source of every PendingIntent, while the builders take
     * getApplicationContext().
     */
    private Context context;

    public NotificationHelper(Context base) {
        super(base);
        context = base;
    }


    /**
     * 创建通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        // The id must match the one given to Notification.Builder below. Registering an existing
        // id again is a no-op, so show can call this before every post.
        NotificationChannel messageChannel = new NotificationChannel("channel_1", "channel_name_1",
                NotificationManager.IMPORTANCE_HIGH);

        getNotificationManager().createNotificationChannel(messageChannel);

    }

    private NotificationManager getNotificationManager() {
        if(notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildNotification(String title, String message) {
        PendingIntent pendingIntent;

        // No user info in the session means nobody is logged in, so a tap opens the login screen
        // instead of the message list.
        if (UserSession.INSTANCE.getUserInfo() == null) {
            Intent intent = new Intent(context, LoginActivity.class);

            // Both targets use request code 0 and flags 0, and they stay separate pending intents
            // because the intents name different activities.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        else {
            Intent intent = new Intent(context, MsgManagementActivity.class);

            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }

        // setAutoCancel(true) removes the notification once it is tapped.
        return new Notification.Builder(getApplicationContext(), "channel_1")
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.landlord_logo)
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder buildCompatNotification(String title, String message) {
        PendingIntent pendingIntent;

        if (UserSession.INSTANCE.getUserInfo() == null) {
            Intent intent = new Intent(context, LoginActivity.class);

            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        else {
            Intent intent = new Intent(context, MsgManagementActivity.class);

            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }

        // The one-argument compat constructor takes no channel id, which is why show uses this
        // path only below Android O.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.landlord_logo)
                .setAutoCancel(true);
    }


    public void show(String title, String content) {
        // From Android O on, a notification posted to an unregistered channel is not shown, so
        // createChannel runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            PendingIntent pendingIntent;

            if (UserSession.INSTANCE.getUserInfo() == null) {
                Intent intent = new Intent(context, LoginActivity.class);

                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            }
            else {
                Intent intent = new Intent(context, MsgManagementActivity.class);

                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            }

            // The content intent chosen above is the same one buildNotification already set, and
            // this call replaces it.
            Notification notification = buildNotification(title, content)
                                            .setContentIntent(pendingIntent)
                                            .build();

            // The fixed id 1 makes each new push replace the previous notification instead of
            // stacking.
            getNotificationManager().notify(1, notification);
        }
        else {
            Notification notification = buildCompatNotification(title, content).build();

            getNotificationManager().notify(1, notification);
        }
    }

}
