// Stand-in for the Unity engine's player class, which Unity brings at run time; Unity itself is
// not rebuilt here. It holds only what the plug-in calls, and logs each message under the tag
// "Unity" as gameObject.methodName(message), so that a run shows what Unity would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    /**
     * Real Unity delivers this to the named GameObject; here nothing does.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
