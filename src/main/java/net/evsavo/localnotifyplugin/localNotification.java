/*
 * Schedules and cancels local notifications on behalf of Unity, which supplies the context through
 * UnityPlayer.currentActivity. sendNotification sets a wake-up alarm that broadcasts to
 * NotificationReceiver with the message and id. cancelNotification rebuilds a matching
 * PendingIntent for the same id and removes that alarm.
 */
package net.evsavo.localnotifyplugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class localNotification
{
	public void sendNotification( String message, int notifyID, long setTime ) {

		Log.i( "Unity", "SendNotification Start : " + notifyID );

        Context context = UnityPlayer.currentActivity.getApplicationContext();

		// Notification 을 생성하는 Intent 를 설정함.
		Intent notificationIntent = new Intent(context, NotificationReceiver.class);
		notificationIntent.putExtra("MESSAGE", message);
		notificationIntent.putExtra("PRIMARY_KEY", notifyID);
		Calendar alarmTime = Calendar.getInstance();
		// setTime is in seconds since the epoch; for example, 90 becomes 90000 ms.
		alarmTime.setTimeInMillis(setTime * 1000);

        // notifyID is the request code, so each id gets its own PendingIntent. Rescheduling the
        // same id updates its extras and replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), sender);
	}

	public void cancelNotification( int notifyID ) {

        Log.i("Unity", "cancelNotification Start : " + notifyID);

        Context context = UnityPlayer.currentActivity.getApplicationContext();
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        // Intent matching ignores extras, so this intent without extras finds the PendingIntent
        // scheduled for the same notifyID.
        PendingIntent sender = PendingIntent.getBroadcast(context, notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // This removes only the pending alarm; a notification already on screen stays.
        am.cancel(sender);

	}
}
