// Stand-in for Unity's player, which is not rebuilt here: only the field the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
