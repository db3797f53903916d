/*
 * Walks through a pop-up, a permission request and the pseudo-UID under Robolectric, then prints
 * the messages Unity got. Dialog work is posted to the main looper, so the walk idles the looper
 * before it looks at a dialog and again after a click.
 */
package com.brilevia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brilevia.sdk.permissions.PermissionsManager;
import com.brilevia.sdk.popup.PopUpsManager;
import com.ixvavia.pseudouid.PseudoUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The example: plays Unity's part, calling the plug-in as Unity's C# does, and prints what Unity
 * receives. Start it with `mvn test -Dtest=UnityHostExample`; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        // Unity's player activity; UnityHost.start() sets UnityPlayer.currentActivity to it.
        Activity player = UnityHost.start();

        PopUpsManager.ShowMessage("Welcome", "Enable the camera?", "Yes|No", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button carries the first label, so this click reports "Yes".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PermissionsManager.requestPermissions("android.permission.CAMERA|android.permission.RECORD_AUDIO");
        // The plug-in only records the start of the proxy on the player activity, and Robolectric
        // does not run it, so it is built here from that started intent.
        BrileViaAndroidProxy proxy = Robolectric.buildActivity(BrileViaAndroidProxy.class, shadowOf(player).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        // The user allows the camera and denies the microphone in Android's dialog.
        proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // Called directly, as Unity's C# would call it; the result is only printed, not sent to
        // Unity.
        String uid = PseudoUID.getPseudoUID();

        System.out.println("Unity received:");
        for (String message : UnityHost.received())
            System.out.println("  " + message);
        System.out.println("PseudoUID.getPseudoUID() returned " + uid);
    }
}
