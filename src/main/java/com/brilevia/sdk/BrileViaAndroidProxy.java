/*
 * Lets Unity ask Android for runtime permissions or for the install-unknown-apps right by starting
 * this activity from the launcher activity; the activity makes one request and finishes once the
 * answer has been passed on. Which request it makes depends only on whether the intent carries the
 * permissions extra, so the two static starters differ only in adding it. Permission answers go
 * straight to Unity through NativeUtility.SendUnityMessage, while settings results go through
 * PermissionsManager.onActivityResult.
 */
package com.brilevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.brilevia.sdk.permissions.PermissionsManager;
import com.brilevia.sdk.utils.NativeUtility;

/**
 * A transparent activity that asks Android on Unity's behalf and finishes once the answer has
 * been handed on: either the permissions in its intent, or, with none, the install permission.
 */
public class BrileViaAndroidProxy extends Activity
{
    private final static String EXTRA_PERMISSIONS = "permissionsList";
    // The one request code that PermissionsManager.onActivityResult handles.
    private final static int REQUEST_CODE_INSTALL = 1001;
    private final static int REQUEST_CODE_PERMISSIONS = 1002;

    /**
     * permissionsList is a "|"-separated list, such as
     * "android.permission.CAMERA|android.permission.RECORD_AUDIO", which onCreate splits with
     * NativeUtility.StringToArray.
     */
    public static void startPermissionsRequestProxy(String permissionsList)
    {
        Intent intent = new Intent(NativeUtility.GetLauncherActivity(), BrileViaAndroidProxy.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissionsList);
        NativeUtility.GetLauncherActivity().startActivity(intent);
    }

    public static void startRequestInstallPermission()
    {
        // No extra is added, so onCreate takes the install-permission path.
        Intent intent = new Intent(NativeUtility.GetLauncherActivity(), BrileViaAndroidProxy.class);
        NativeUtility.GetLauncherActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String permissionsList = getIntent().getStringExtra(EXTRA_PERMISSIONS);
        if (permissionsList != null)
            requestPermissions(NativeUtility.StringToArray(permissionsList), REQUEST_CODE_PERMISSIONS);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), REQUEST_CODE_INSTALL);
        else
            // Before API 26 there is no such page; onActivityResult reports true there.
            onActivityResult(REQUEST_CODE_INSTALL, RESULT_OK, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Sends the names and the results as two "|" lists joined by ";", such as
        // "android.permission.CAMERA;0". An interrupted request sends ";" alone, and the request
        // code is not checked.
        NativeUtility.SendUnityMessage("OnPermissionsResult", NativeUtility.ArrayToString(permissions) + ";" + NativeUtility.ArrayToString(grantResults));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        PermissionsManager.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
