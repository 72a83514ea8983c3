// Stand-in for the JPush client SDK: clearing notifications acts on the system NotificationManager.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {
    public static void clearAllNotifications(Context context) {
        manager(context).cancelAll();
    }

    public static void clearNotificationById(Context context, int id) {
        manager(context).cancel(id);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
