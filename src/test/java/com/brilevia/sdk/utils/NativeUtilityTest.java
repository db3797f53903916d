/*
 * Covers NativeUtility's "|"-joined list strings, the message call into Unity, and the app
 * restart, which schedules the launcher activity and then kills the process.
 */
package com.brilevia.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.brilevia.sdk.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilityTest
{
    @Test
    public void listStringsGoBothWays()
    {
        assertArrayEquals(new String[] {"a", "b"}, NativeUtility.StringToArray("a|b"));
        assertEquals("a|b", NativeUtility.ArrayToString(new Object[] {"a", "b"}));
        // int arrays join the same way as object arrays and keep the sign of -1.
        assertEquals("0|-1", NativeUtility.ArrayToString(new int[] {0, -1}));
    }

    @Test
    public void emptyArraysGiveAnEmptyString()
    {
        // No elements give "" rather than a lone separator.
        assertEquals("", NativeUtility.ArrayToString(new Object[0]));
        assertEquals("", NativeUtility.ArrayToString(new int[0]));
    }

    @Test
    public void restartSetsAnAlarmForTheLaunchActivityAndKillsTheProcess()
    {
        Activity activity = UnityHost.start();
        String packageName = activity.getPackageName();
        // A launcher activity is registered for a MAIN/LAUNCHER intent limited to this package;
        // the alarm below must point at its class name.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = "com.unity3d.player.UnityPlayerActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);

        // before and the clock read after the call bound the trigger time. With before at 1000 ms
        // and the check at 1003 ms, the alarm must fire between 1500 and 1503.
        long before = System.currentTimeMillis();
        NativeUtility.RestartApplication(500);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 500);
        assertEquals(launcher.activityInfo.name, shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // The restart also finishes the player activity and kills this process, leaving the alarm
        // to relaunch the app.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void sendUnityMessageGoesToNativeCallback()
    {
        // Messages go to the NativeCallback object, with the given name as the method.
        NativeUtility.SendUnityMessage("OnScore", "42");
        assertEquals(List.of("NativeCallback.OnScore(42)"), UnityHost.received());
    }
}
