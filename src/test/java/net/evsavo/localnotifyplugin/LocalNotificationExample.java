/*
 * Drives localNotification end to end and prints every notification left active. The stub game
 * activity is set up first, the plug-in schedules by epoch seconds, and deliverAlarms fires
 * whatever AlarmManager still holds. LocalNotificationTest reuses deliverAlarms.
 */
package net.evsavo.localnotifyplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Starts the plug-in as a game does, on Robolectric's Android: the game's activity comes up, the
 * game schedules two notifications and cancels one, then the system delivers the alarms left.
 * Run it with: mvn -B -q test -Dtest=LocalNotificationExample
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationExample {

    @Test
    public void run() {
        // Setup runs the stub activity's onCreate, which sets UnityPlayer.currentActivity before
        // any plug-in call.
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        localNotification plugin = new localNotification();
        // The plug-in takes seconds since the epoch, so milliseconds are divided by 1000;
        // 1900000000 s becomes an alarm at 1900000000000 ms, as LocalNotificationTest checks.
        long now = System.currentTimeMillis() / 1000;
        plugin.sendNotification("Your energy is full", 1, now + 60);
        plugin.sendNotification("Come back for today's reward", 2, now + 120);
        // Cancelling id 1 removes its alarm, so only id 2's message is printed.
        plugin.cancelNotification(1);
        deliverAlarms();

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (StatusBarNotification shown : notifications.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            System.out.println("notification " + shown.getId() + ": " + shadowOf(notification).getContentTitle()
                    + " | " + shadowOf(notification).getContentText());
        }
    }

    /** The system's part: fires each alarm that AlarmManager holds and lets its receiver run. */
    static void deliverAlarms() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // fireAlarm ignores trigger times, so alarms set far in the future are still delivered at
        // once.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Firing only sends each alarm's intent; the receiver that posts the notification runs
        // once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
