/*
 * Static entry points that open system settings or store pages, check and request runtime
 * permissions, and report install-permission results back to Unity. Most methods reach Android
 * through the Unity current activity obtained via NativeUtility, so an activity must be live when
 * they are called. Permission and install-permission requests are handed to BrileViaAndroidProxy.
 * onActivityResult reads the install-permission state and sends it as a string message to the
 * NativeCallback object.
 */
package com.brilevia.sdk.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.brilevia.sdk.BrileViaAndroidProxy;
import com.brilevia.sdk.WebViewActivity;
import com.brilevia.sdk.utils.NativeUtility;
import com.unity3d.player.UnityPlayer;

public class PermissionsManager
{

    /**
     * Request code matched in onActivityResult; any other code is ignored there.
     */
    private final static int REQUEST_CODE = 1001;

    /**
     * Opens this app's system details page using the given activity rather than the Unity current
     * activity.
     */
    public static void openSettingsPage(Activity activity)
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * True only when the permission is granted at the moment of the call; the check uses the
     * application context, so no activity UI is involved.
     */
    public static boolean checkForPermission(String permission)
    {
        return NativeUtility.GetApplicationContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the platform, through the current Unity activity, whether a rationale should be shown
     * before requesting this permission.
     */
    public static boolean shouldShowRequestPermissionRationale(String permission)
    {
        return ActivityCompat.shouldShowRequestPermissionRationale(NativeUtility.GetLauncherActivity(), permission);
    }

    /**
     * Logs the raw list and forwards it unchanged to the proxy, which performs the request.
     */
    public static void requestPermissions(String permissionsList)
    {
        Log.d("AndroidNative", "permissionsList: " + permissionsList);
        BrileViaAndroidProxy.startPermissionsRequestProxy(permissionsList);
    }

    public static void openSettingsPage(String action) {
        Intent intent = new Intent(action);
        // Only the application details screen needs the package URI; other settings actions are
        // launched without data.
        if (action.equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS))
            intent.setData(Uri.parse("package:" + NativeUtility.GetApplicationContext().getPackageName()));
        NativeUtility.GetLauncherActivity().startActivity(intent);
    }

    public static void openAlbum()
    {
        Log.d("AndroidNative", "openAlbum.");

        // Starts WebViewActivity from the current Unity activity.
        Intent intent = new Intent(NativeUtility.GetLauncherActivity(), WebViewActivity.class);
        NativeUtility.GetLauncherActivity().startActivity(intent);
    }

    public static void toMarket(String appPkg, String marketPkg) {
        Log.d("AndroidNative", "toMarket.");
        try {
            // A null or empty app package ends the call without opening anything.
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NativeUtility.GetLauncherActivity().startActivity(intent);
        }
        catch (Exception e)
        {
            // Launch failures, such as no app handling the market URI, are printed and swallowed,
            // so callers get no error.
            e.printStackTrace();
        }
    }

    public static void requestInstallPermission() {
        Log.d("AndroidNative", "requestInstallPermission.");
        // Forwards to the proxy; no result is returned from this call.
        BrileViaAndroidProxy.startRequestInstallPermission();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AndroidNative", "AndroidNativeProxy::onActivityResult " + requestCode + " " + resultCode);

        switch (requestCode){
            case REQUEST_CODE:
                Log.d("AndroidNative", "REQUEST_CODE_ASK_INSTALL_PERMISSIONS");
                // From Android O the package manager is asked whether this app may install
                // packages; on older versions the result is always true.
                boolean canRequestInstallPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? UnityPlayer.currentActivity.getPackageManager().canRequestPackageInstalls() : true;
                sendResultToUnity(canRequestInstallPermission);
                break;
        }
    }

    private static void sendResultToUnity(boolean result) {
        // The boolean reaches Unity as the string "true" or "false".
        UnityPlayer.UnitySendMessage("NativeCallback", "OnInstallPermissionResult", result ? "true" : "false");
    }
}
