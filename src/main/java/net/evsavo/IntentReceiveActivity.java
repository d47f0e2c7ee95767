/*
 * Receives a launch intent carrying a data URI, saves the URI as a string in the app's private
 * shared preferences, then hands off to the Unity player activity. onCreate puts this activity in
 * a static field and posts a delayed message. The static handler reads that field, starts the
 * Unity activity and finishes this one.
 */
package net.evsavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

public class IntentReceiveActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ){

        Log.i( "IntentReceiveActivity", "onCreate Start : " );
        super.onCreate( savedInstanceState );

        Context     context = getApplicationContext();
        SharedPreferences.Editor editor = context.getSharedPreferences( context.getPackageName(),
                Context.MODE_PRIVATE ).edit();

        Log.i( "IntentReceiveActivity", "onCreate getPackageName : " + context.getPackageName() );
        // Requires the launching intent to carry data: if getData() returns null, toString()
        // throws here.
        Log.i( "IntentReceiveActivity", "onCreate Scheme : " + getIntent().getData().toString() );

        editor.putString( "IntentReceiveActivity:Scheme", getIntent().getData().toString() );
        // commit() writes synchronously, so the stored scheme is saved before the hand-off below
        // runs.
        editor.commit();

        mThisActivity = this;
        // The message code 0 is not read; the handler only checks mThisActivity.
        mMoveActivityHandler.sendEmptyMessageDelayed(0, 10);
    }

    private static Activity mThisActivity	= null;
    // Forwards to the Unity activity shortly after the scheme has been stored.
    private static Handler mMoveActivityHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            Log.i( "IntentReceiveActivity", "handleMessage Start : " );

            if( mThisActivity != null )
            {
                Intent intent = new Intent( mThisActivity.getApplication(),
                        UnityPlayerNativeActivity.class );
                mThisActivity.startActivity( intent );
                mThisActivity.finish();
                // Clearing the field makes any repeated message do nothing and drops the static
                // reference to the finished activity.
                mThisActivity = null;
            }
        }
    };

    /**
     * Empty override, so Back does nothing during the short hand-off.
     */
    @Override
    public void onBackPressed() {
    }
}
