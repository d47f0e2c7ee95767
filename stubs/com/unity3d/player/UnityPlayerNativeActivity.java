// Stand-in for Unity's player, which is not rebuilt here: the game's activity, which makes itself
// UnityPlayer.currentActivity when it is created, as the real player does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this assignment is done here; Unity's activity also creates the player and shows
        // its view.
        UnityPlayer.currentActivity = this;
    }
}
