/*
 * Checks PermissionsManager's round trips. Each call starts an activity, either on the Unity
 * player activity or as a proxy; the test then plays Android's answer and reads the message that
 * reached Unity. Robolectric only records the activities the plug-in starts, so startedActivity
 * builds them from the recorded intent, which runs their onCreate and their own request. Each test
 * starts from a fresh player activity made by UnityHost.start().
 */
package com.brilevia.sdk.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brilevia.sdk.BrileViaAndroidProxy;
import com.brilevia.sdk.UnityHost;
import com.brilevia.sdk.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest
{
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = UnityHost.start();
    }

    /** Builds the activity that the plug-in started last, as Android would. */
    private <T extends Activity> T startedActivity(Class<T> type)
    {
        // Takes the oldest unread started intent; the class check fails the test if the plug-in
        // started something else first.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void openSettingsPageStartsAppDetailsOfThisPackage()
    {
        Uri thisPackage = Uri.parse("package:" + activity.getPackageName());
        PermissionsManager.openSettingsPage(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(thisPackage, started.getData());

        // When the app-details action is passed as a string, the package URI is still added.
        PermissionsManager.openSettingsPage(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals(thisPackage, shadowOf(activity).getNextStartedActivity().getData());

        // Any other action starts with no data.
        PermissionsManager.openSettingsPage(Settings.ACTION_WIFI_SETTINGS);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
        assertNull(started.getData());
    }

    @Test
    public void permissionCheckAndRationaleAreAndroids()
    {
        // The camera is granted and flagged for rationale while the microphone is neither, so each
        // check has one true case and one false case.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(PermissionsManager.checkForPermission(Manifest.permission.CAMERA));
        assertFalse(PermissionsManager.checkForPermission(Manifest.permission.RECORD_AUDIO));
        assertTrue(PermissionsManager.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
        assertFalse(PermissionsManager.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void requestPermissionsSendsAndroidsAnswer()
    {
        PermissionsManager.requestPermissions("android.permission.CAMERA|android.permission.RECORD_AUDIO");
        BrileViaAndroidProxy proxy = startedActivity(BrileViaAndroidProxy.class);
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), List.of(request.requestedPermissions));
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, and they reach Unity in the same
        // order as the names.
        proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, -1});
        assertEquals(List.of("NativeCallback.OnPermissionsResult(android.permission.CAMERA|android.permission.RECORD_AUDIO;0|-1)"), UnityHost.received());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void interruptedPermissionRequestSendsAnEmptyAnswer()
    {
        PermissionsManager.requestPermissions("android.permission.CAMERA");
        BrileViaAndroidProxy proxy = startedActivity(BrileViaAndroidProxy.class);
        // Android answers with empty arrays when its dialog is interrupted, so both lists arrive
        // empty on either side of the ";".
        proxy.onRequestPermissionsResult(shadowOf(proxy).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(List.of("NativeCallback.OnPermissionsResult(;)"), UnityHost.received());
    }

    @Test
    public void requestInstallPermissionSendsTheSettingsResult()
    {
        // Runs once with installs allowed and once refused; Unity's log keeps growing across the
        // loop.
        for (boolean allowed : new boolean[] {true, false})
        {
            PermissionsManager.requestInstallPermission();
            BrileViaAndroidProxy proxy = startedActivity(BrileViaAndroidProxy.class);
            ShadowActivity.IntentForResult page = shadowOf(proxy).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, page.intent.getAction());
            assertEquals(Uri.parse("package:" + activity.getPackageName()), page.intent.getData());
            // 1001 is the proxy's install request code, the one
            // PermissionsManager.onActivityResult acts on.
            assertEquals(1001, page.requestCode);
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(allowed);
            // The result code is RESULT_CANCELED in both runs, so the reported value comes from
            // canRequestPackageInstalls, set just above, and not from how the settings page
            // closed.
            shadowOf(proxy).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
            // The first run logs "(true)" at index 0, and the second logs "(false)" at index 1.
            assertEquals("NativeCallback.OnInstallPermissionResult(" + allowed + ")", UnityHost.received().get(allowed ? 0 : 1));
            assertTrue(proxy.isFinishing());
        }
    }

    @Test
    public void onActivityResultIgnoresOtherRequestCodes()
    {
        // 1002 is the permissions code; only 1001 produces a message here.
        PermissionsManager.onActivityResult(1002, Activity.RESULT_OK, null);
        assertEquals(List.of(), UnityHost.received());
    }

    @Test
    public void openAlbumSendsThePickedImage()
    {
        PermissionsManager.openAlbum();
        WebViewActivity album = startedActivity(WebViewActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The picked URI is sent unchanged as the message text.
        shadowOf(album).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(List.of("NativeCallback.OnAlbumResult(content://media/external/images/media/7)"), UnityHost.received());
        assertTrue(album.isFinishing());
    }

    @Test
    public void backingOutOfTheAlbumSendsAnEmptyMessage()
    {
        PermissionsManager.openAlbum();
        WebViewActivity album = startedActivity(WebViewActivity.class);
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Cancelling with no data gives an empty message between the parentheses.
        assertEquals(List.of("NativeCallback.OnAlbumResult()"), UnityHost.received());
    }

    @Test
    public void toMarketViewsTheAppInTheGivenStore()
    {
        PermissionsManager.toMarket("com.example.game", "com.android.vending");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.game"), started.getData());
        assertEquals("com.android.vending", started.getPackage());

        // An empty store name leaves the package unset, so any app that handles the URI may open
        // it.
        PermissionsManager.toMarket("com.example.game", "");
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());

        // An empty app id starts no activity at all.
        PermissionsManager.toMarket("", "com.android.vending");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
