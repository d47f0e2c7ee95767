/*
 * Posts the notification for an alarm scheduled by localNotification. It reads the MESSAGE and
 * PRIMARY_KEY extras that the scheduler put on the broadcast intent. It builds the same app-label,
 * app-icon and little_icon notification as the push receiver, and a tap opens the Unity player
 * activity.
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
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Unlike the push receiver, this receiver does not check for an empty message, so the
        // notification is posted whatever MESSAGE holds.
        String message          = intent.getStringExtra("MESSAGE");
        // Used as the notification id, with 0 as the default. Example: alarms with ids 3 and 5
        // show side by side, but a second alarm with id 3 replaces the first one's notification.
        Integer primary_key     = intent.getIntExtra("PRIMARY_KEY", 0);

        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClassName(context.getPackageName(), "com.unity3d.player.UnityPlayerNativeActivity");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent with the same intent and request code, so
        // notifications still shown keep a working tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInformation;
        try {
            applicationInformation = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package info cannot be found, the alarm ends without a
            // notification.
            return;
        }

        int icon = applicationInformation.icon;
        // Resolves to 0 when the package has no drawable named little_icon.
        int icon_notification = context.getResources().getIdentifier("little_icon", "drawable", context.getPackageName());
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(contentPendingIntent);
        builder.setTicker(message);
        builder.setSmallIcon(icon_notification);
        builder.setContentTitle(applicationInformation.loadLabel(packageManager).toString());
        builder.setContentText(message);
        builder.setLargeIcon(largeIcon);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id as the scheduling request code, so the notification and its alarm share one
        // key.
        notificationManager.notify(primary_key, builder.build());
    }
}
