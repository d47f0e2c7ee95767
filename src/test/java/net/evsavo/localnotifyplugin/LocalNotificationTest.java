/*
 * Checks localNotification against Robolectric's AlarmManager and NotificationManager. A send
 * schedules one RTC_WAKEUP alarm per id at the given second, sending the same id again replaces
 * that alarm, and cancel removes only that id's alarm. Delivery posts a notification under the
 * same id that opens the game. Each test first sets up the stub game activity and uses
 * deliverAlarms from LocalNotificationExample to fire the alarms and run the receivers.
 */
package net.evsavo.localnotifyplugin;

import static net.evsavo.localnotifyplugin.LocalNotificationExample.deliverAlarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));
    /**
     * These fields are built for each test instance, so every test starts with fresh shadows and a
     * fresh plug-in.
     */
    private final localNotification plugin = new localNotification();

    @Before
    public void startGame() {
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    }

    @Test
    public void alarmAtTheGivenSecondShowsTheMessage() throws Exception {
        plugin.sendNotification("Energy full", 7, 1900000000L);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time is the given seconds times 1000: 1900000000 becomes 1900000000000 ms.
        assertEquals(1900000000000L, alarm.triggerAtTime);

        deliverAlarms();
        Notification notification = shown.getNotification(7);
        assertEquals("WAO", shadowOf(notification).getContentTitle());
        assertEquals("Energy full", shadowOf(notification).getContentText());
        assertEquals("Energy full", notification.tickerText);
        assertNotEquals(0, notification.icon);
        // The small icon must be the app's little_icon drawable, looked up by name; a nonzero
        // value alone would not prove that.
        assertEquals(app.getResources().getIdentifier("little_icon", "drawable", app.getPackageName()), notification.icon);
        assertNotNull(notification.getLargeIcon());

        // The content intent starts the activity from the application, so the started activity is
        // read from the application's shadow.
        notification.contentIntent.send();
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sameIdAgainKeepsOneAlarmWithTheNewMessage() {
        plugin.sendNotification("old", 3, 1900000000L);
        // Sending the same id again with a later time leaves a single alarm, and that alarm
        // carries the newer message.
        plugin.sendNotification("new", 3, 1900000060L);
        assertEquals(1, alarms.getScheduledAlarms().size());
        deliverAlarms();
        assertEquals("new", shadowOf(shown.getNotification(3)).getContentText());
    }

    @Test
    public void cancelRemovesOnlyThatIdsAlarm() {
        plugin.sendNotification("first", 1, 1900000000L);
        plugin.sendNotification("second", 2, 1900000000L);
        plugin.cancelNotification(1);
        // Cancelling id 1 leaves id 2's alarm, so only id 2 is shown after delivery.
        assertEquals(1, alarms.getScheduledAlarms().size());
        deliverAlarms();
        assertNull(shown.getNotification(1));
        assertEquals("second", shadowOf(shown.getNotification(2)).getContentText());
    }

    @Test
    public void olderNotificationStillOpensTheGameAfterOthersAreShown() throws Exception {
        plugin.sendNotification("first", 1, 1900000000L);
        plugin.sendNotification("second", 2, 1900000000L);
        deliverAlarms();
        // The receiver is called directly with only a message extra; it posts under id 0 beside
        // ids 1 and 2, making three.
        new GcmNotificationReceiver().onReceive(app, new Intent().putExtra("message", "pushed"));
        assertEquals(3, shown.size());
        // Id 1's intent still opens the game, so later notifications do not spoil the pending
        // intent of one posted earlier.
        shown.getNotification(1).contentIntent.send();
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
