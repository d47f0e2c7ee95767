/*
 * Checks under Robolectric that a browsable VIEW intent for the wao scheme resolves to
 * IntentReceiveActivity. When created, the activity saves the link's full URI in the game's shared
 * preferences. It ignores back presses until 10 ms of main-looper time have passed, and then it
 * starts UnityPlayerNativeActivity and finishes itself.
 */
package net.evsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiveActivityTest {

    @Test
    public void deepLinkIsStoredThenForwardsToTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // resolveActivity returns the activity whose intent filter matches this scheme, host and
        // BROWSABLE category, so the name check proves the link is routed here.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wao://event?id=5")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(IntentReceiveActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // Not made visible: drawing the window moves Robolectric's clock past the 10 ms forward.
        Activity activity = Robolectric.buildActivity(IntentReceiveActivity.class, view).create().start().resume().get();
        // The whole URI string is stored, query included, under a key that starts with the
        // activity's name.
        assertEquals("wao://event?id=5", app.getSharedPreferences("com.ralterel.game.wao", Context.MODE_PRIVATE)
                .getString("IntentReceiveActivity:Scheme", null));

        // Before the clock moves, back leaves the activity running and nothing has been started,
        // so the forward is posted with a delay and not done during creation.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advancing the looper 10 ms runs the posted forward, which both starts the game activity
        // and finishes this one.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
