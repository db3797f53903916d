/*
 * Static helpers that show themed message dialogs and a single non-cancelable progress dialog over
 * the current Unity activity, and open a URL with a view intent. An integer theme code is mapped
 * to a platform dialog style before any dialog is built. The progress dialog lives in one static
 * field that ShowPreloader and HidePreloader share.
 */
package com.brilevia.sdk.popup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.brilevia.sdk.utils.NativeUtility;

public class PopUpsManager
{
    private static ProgressDialog progress;
    private static AlertDialog dialog;

    /**
     * Message dialogs are not tracked; each call builds and shows a new DialogDispatcher.
     */
    public static void ShowMessage(String header, String content, String buttons, int theme)
    {
        Log.d("AndroidNative", "ShowMessage: " + header + " " + content + " " + buttons);
        int platformTheme = GetPlatformDependentTheme(theme);
        DialogDispatcher dd = new DialogDispatcher(header, content, buttons, platformTheme);
        dd.display();
    }

    public static void OpenAppRatingPage(String url)
    {
        // The parsed URI goes to an ACTION_VIEW intent, so whichever app claims that URI opens it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        NativeUtility.GetLauncherActivity().startActivity(intent);
    }

    public static void ShowPreloader(String header, String content, int theme)
    {
        Log.d("AndroidNative", "ShowPreloader: ");
        int platformTheme = GetPlatformDependentTheme(theme);
        // Each call replaces the static reference, so a preloader that is still showing is dismissed
        // first; HidePreloader could no longer reach it.
        HidePreloader();
        progress = new ProgressDialog(new ContextThemeWrapper(NativeUtility.GetLauncherActivity(), platformTheme));
        progress.setTitle(header);
        progress.setMessage(content);
        progress.show();
        progress.setCancelable(false);
    }

    public static void HidePreloader()
    {
        Log.d("AndroidNative", "HidePreloader: ");
        // Does nothing before the first ShowPreloader; the reference is kept after dismiss, so
        // repeated calls dismiss the same dialog again.
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Maps codes 1 to 4 to platform styles; any other code, including 0 or negatives, falls back
     * to Theme_DeviceDefault_Dialog. Codes 2 and 4 give the same Material dark style.
     */
    private static int GetPlatformDependentTheme(int theme)
    {
        int resultTheme = android.R.style.Theme_DeviceDefault_Dialog;
        switch (theme)
        {
            case 1:
                resultTheme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
                break;
            case 2:
                resultTheme = android.R.style.Theme_Material_Dialog;
                break;
            case 3:
                resultTheme = android.R.style.Theme_Material_Light_Dialog;
                break;
            case 4:
                resultTheme = android.R.style.Theme_Material_Dialog;
                break;
        }
        return resultTheme;
    }
}
