/*
 * Static helpers shared by the SDK: access to the Unity current activity and its application
 * context, conversion between arrays and pipe-joined strings, a scheduled relaunch of the app, and
 * messages to the NativeCallback Unity object. Apart from the string conversions and
 * SendUnityMessage, every helper goes through UnityPlayer.currentActivity, so it must be set
 * before they are used.
 */
package com.brilevia.sdk.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NativeUtility
{
    public static Activity GetLauncherActivity()
    {
        return UnityPlayer.currentActivity;
    }

    public static Context GetApplicationContext()
    {
        return GetLauncherActivity().getApplicationContext();
    }

    public static String[] StringToArray(String str)
    {
        // Splits on a literal pipe; the escape is needed because split takes a regex. Trailing
        // empty parts are dropped, so "a|b|" gives two elements.
        return str.split("\\|");
    }

    public static String ArrayToString(Object[] keys)
    {
        if (keys.length == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Object key : keys)
        {
            sb.append(key);
            sb.append("|");
        }

        String resultKeys = sb.toString();
        // Removes the trailing separator, so {1, 2, 3} becomes "1|2|3". An empty array gives ""
        // above, with no separator to remove.
        resultKeys = resultKeys.substring(0, resultKeys.length() - 1);
        return resultKeys;
    }

    /**
     * Same joining as the Object overload, e.g. {4, 5} becomes "4|5".
     */
    public static String ArrayToString(int[] keys)
    {
        if (keys.length == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int key : keys)
        {
            sb.append(key);
            sb.append("|");
        }

        String resultKeys = sb.toString();
        resultKeys = resultKeys.substring(0, resultKeys.length() - 1);
        return resultKeys;
    }

    public static void RestartApplication(int millisecondsToRestart)
    {
        Log.d("unity", "=====Restart " + millisecondsToRestart);

        // The package's launcher intent is what the alarm will start.
        Intent launchIntent = GetLauncherActivity().getPackageManager().getLaunchIntentForPackage(GetLauncherActivity().getPackageName());
        int requestCode = 0;

        // FLAG_IMMUTABLE keeps the launch intent fixed inside the PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(GetLauncherActivity(), requestCode, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) GetLauncherActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the relaunch may wait until
        // the device is awake; e.g. 500 schedules it half a second from now.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + millisecondsToRestart, pendingIntent);

        // The activity is finished and the process killed right after scheduling, so the alarm
        // held by the system is what brings the app back.
        GetLauncherActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void SendUnityMessage(String methodName, String message)
    {
        UnityPlayer.UnitySendMessage("NativeCallback", methodName, message);
    }
}
