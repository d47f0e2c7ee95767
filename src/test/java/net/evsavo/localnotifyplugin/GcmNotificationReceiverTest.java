/*
 * Sends GCM-style RECEIVE broadcasts through the application and checks what
 * GcmNotificationReceiver posts. The message extra becomes the text under id 0 with the title WAO,
 * the default extra is used when the message is empty, and nothing is shown when both are null.
 */
package net.evsavo.localnotifyplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmNotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * Each broadcast carries the app's package as its category, and the receiver runs only once
     * the main looper is idled; null arguments are put as null extras.
     */
    private void push(String message, String fallback) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        intent.putExtra("from", "sender");
        intent.putExtra("message", message);
        intent.putExtra("default", fallback);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushShowsItsMessageUnderIdZeroReplacingTheLast() {
        push("first", null);
        push("second", null);
        // Both pushes use id 0, so the second replaces the first and one notification with the
        // later text remains.
        assertEquals(1, shown.size());
        assertEquals("second", shadowOf(shown.getNotification(0)).getContentText());
        assertEquals("WAO", shadowOf(shown.getNotification(0)).getContentTitle());
    }

    @Test
    public void emptyMessageFallsBackToDefault() {
        push("", "fallback");
        assertEquals("fallback", shadowOf(shown.getNotification(0)).getContentText());
    }

    @Test
    public void neitherMessageNorDefaultShowsNothing() {
        push(null, null);
        assertEquals(0, shown.size());
    }
}
