/*
 * Drives PopUpsManager's dialogs and reads the labels Unity receives. ShowMessage posts its dialog
 * to the main looper, so the tests idle the looper before the dialog exists and again after a
 * click before the callback is logged. The back key and the preloader calls take effect at once.
 */
package com.brilevia.sdk.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.brilevia.sdk.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopUpsManagerTest
{
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = UnityHost.start();
    }

    /**
     * Every test here uses the same title, text and last argument 1; only the "|"-separated button
     * labels vary.
     */
    private static AlertDialog showMessage(String buttons)
    {
        PopUpsManager.ShowMessage("Save", "Save the game?", buttons, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showMessageSendsTheClickedLabel()
    {
        AlertDialog dialog = showMessage("Yes|No");
        assertEquals("Save", shadowOf(dialog).getTitle().toString());
        assertEquals("Save the game?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unity gets the label itself, not a button index.
        assertEquals(List.of("AndroidPopUp.onPopUpCallBack(Yes)"), UnityHost.received());
    }

    @Test
    public void emptyLabelBetweenTwoIsSkipped()
    {
        AlertDialog dialog = showMessage("Yes||No");
        // An empty middle label leaves the neutral button hidden while "No" still lands on the
        // negative button, so labels keep their positions: first positive, second neutral, third
        // negative.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AndroidPopUp.onPopUpCallBack(No)"), UnityHost.received());
    }

    @Test
    public void backKeySendsDismissAndCloses()
    {
        AlertDialog dialog = showMessage("Ok");
        // Back sends the fixed dismiss action instead of a label, needs no looper idle, and closes
        // the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("AndroidPopUp.onPopUpCallBack(com.brilevia.action.dismiss)"), UnityHost.received());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openAppRatingPageViewsTheUrl()
    {
        PopUpsManager.OpenAppRatingPage("https://example.com/rate");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/rate"), started.getData());
    }

    @Test
    public void preloaderShowsThenHides()
    {
        PopUpsManager.ShowPreloader("Loading", "Please wait", 0);
        Dialog preloader = ShadowDialog.getLatestDialog();
        assertTrue(preloader.isShowing());
        // The preloader is not cancelable, so HidePreloader is what closes it.
        assertFalse(shadowOf(preloader).isCancelable());
        PopUpsManager.HidePreloader();
        assertFalse(preloader.isShowing());
    }

    @Test
    public void secondPreloaderHidesTheFirst()
    {
        PopUpsManager.ShowPreloader("Loading", "1", 0);
        Dialog first = ShadowDialog.getLatestDialog();
        // After two ShowPreloader calls, a single HidePreloader leaves neither dialog showing.
        PopUpsManager.ShowPreloader("Loading", "2", 0);
        PopUpsManager.HidePreloader();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
