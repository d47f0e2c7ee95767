/*
 * Turns an incoming broadcast into a status-bar notification. The text comes from the "message"
 * extra, or from "default" when that is empty. The title and large icon come from the app's own
 * label and launcher icon, and the small icon comes from a drawable named little_icon. Tapping the
 * notification opens the Unity player activity. Each notification uses the fixed id 0, so a new
 * message replaces the one already shown instead of stacking.
 */
package net.evsavo.localnotifyplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public class GcmNotificationReceiver extends BroadcastReceiver {

    private static final String MESSAGE = "message";
    private static final String DEFAULT = "default";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Assumes the intent has extras; getExtras() can return null, and the next statement would
        // then throw.
        Bundle bundle = intent.getExtras();
        Integer primary_key = 0;

        // Example: "message" is missing and "default" is "Hi", so the notification shows "Hi".
        String message = TextUtils.isEmpty(bundle.getString(MESSAGE)) ? bundle
                .getString(DEFAULT) : bundle.getString(MESSAGE);

        // If both extras are empty or missing, nothing is posted.
        if ((TextUtils.isEmpty(message) == false)) {

            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The class is named by string. With ACTION_MAIN, the LAUNCHER category and these
            // flags, a tap brings the app's existing task forward the way a launcher tap would.
            notificationIntent.setClassName(context.getPackageName(), "com.unity3d.player.UnityPlayerNativeActivity");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // FLAG_UPDATE_CURRENT reuses the PendingIntent with the same intent and request code, so
            // notifications still shown keep a working tap.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInformation;
            try {
                applicationInformation = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the app cannot look up its own package info, no notification is shown.
                return;
            }
            int icon = applicationInformation.icon;
            // getIdentifier returns 0 when no drawable named little_icon exists in the package.
            int icon_notification = context.getResources().getIdentifier("little_icon", "drawable", context.getPackageName());
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(contentPendingIntent);
            builder.setTicker(message);
            builder.setSmallIcon(icon_notification);
            builder.setContentTitle(applicationInformation.loadLabel(packageManager).toString());
            builder.setContentText(message);
            builder.setLargeIcon(largeIcon);
            builder.setContentIntent(contentIntent);
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(Notification.DEFAULT_ALL);
            // DEFAULT_ALL requests the default sound, vibration and lights, and auto-cancel
            // removes the notification once it is tapped.
            builder.setAutoCancel(true);
            notificationManager.notify(primary_key, builder.build());
        }
    }
}
