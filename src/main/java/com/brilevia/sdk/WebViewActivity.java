/*
 * Runs one image pick per launch: onCreate starts the system picker, and onActivityResult reports
 * the answer to Unity before finishing.
 */
package com.brilevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brilevia.sdk.utils.NativeUtility;

/**
 * Opens the system's image picker for PermissionsManager.openAlbum, sends the picked image's URI
 * to Unity (an empty message when the user backs out) and finishes.
 */
public class WebViewActivity extends Activity
{
    private final static int REQUEST_CODE_ALBUM = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick, a missing result intent or a result without data all become an empty
        // message, never the string "null".
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        NativeUtility.SendUnityMessage("OnAlbumResult", uri == null ? "" : uri.toString());
        finish();
    }
}
