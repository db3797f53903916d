/*
 * Builds a themed AlertDialog over the current Unity activity whose button labels come from a
 * pipe-separated string, and reports the chosen label back to Unity. Labels are kept in fields so
 * one shared click listener can map the positive, negative or neutral button to its text and send
 * it to the onPopUpCallBack method of the AndroidPopUp object. The back key sends a fixed dismiss
 * action instead. The constructor only configures the builder; nothing appears until display is
 * called.
 */
package com.brilevia.sdk.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.brilevia.sdk.utils.NativeUtility;
import com.unity3d.player.UnityPlayer;

import java.util.StringTokenizer;

public class DialogDispatcher
{
    private AlertDialog.Builder builder;
    /**
     * Button labels, also sent as the callback payload; a field stays null when its button is not
     * created.
     */
    private String positiveAction;
    private String negativeAction;
    private String neutralAction;

    /**
     * Payload sent in place of a label when the back key closes the dialog.
     */
    private final String DISMISS_ACTION = "com.brilevia.action.dismiss";

    public DialogDispatcher(String title, String message, String actions, int theme)
    {
        builder = new AlertDialog.Builder(new ContextThemeWrapper(NativeUtility.GetLauncherActivity(), theme));
        builder.setTitle(title);
        builder.setMessage(message);

        // StringTokenizer skips empty tokens, so "OK||Cancel" counts as two buttons, OK and
        // Cancel.
        StringTokenizer st = new StringTokenizer(actions, "|");
        int buttonCount = st.countTokens();
        // One listener serves every button: which tells the side, and the label stored for that
        // side becomes the message.
        DialogInterface.OnClickListener dispatchClick = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        Log.d("AndroidNative", "AndroidPopUp " + positiveAction + " action");
                        UnityPlayer.UnitySendMessage("AndroidPopUp", "onPopUpCallBack", positiveAction);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Log.d("AndroidNative", "AndroidPopUp " + negativeAction + " action");
                        UnityPlayer.UnitySendMessage("AndroidPopUp", "onPopUpCallBack", negativeAction);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        Log.d("AndroidNative", "AndroidPopUp " + neutralAction + " action");
                        UnityPlayer.UnitySendMessage("AndroidPopUp", "onPopUpCallBack", neutralAction);
                        break;
                }
            }
        };

        // Tokens fill positive, then negative, then neutral in order, e.g. "Yes|No" makes Yes
        // positive and No negative; with zero or more than three tokens no button is added.
        if(buttonCount == 1)
        {
            positiveAction = st.nextToken();
            builder.setPositiveButton(positiveAction, dispatchClick);
        }
        else if(buttonCount == 2)
        {
            positiveAction = st.nextToken();
            builder.setPositiveButton(positiveAction, dispatchClick);
            negativeAction = st.nextToken();
            builder.setNegativeButton(negativeAction, dispatchClick);
        }
        else if(buttonCount == 3)
        {
            positiveAction = st.nextToken();
            builder.setPositiveButton(positiveAction, dispatchClick);
            negativeAction = st.nextToken();
            builder.setNegativeButton(negativeAction, dispatchClick);
            neutralAction = st.nextToken();
            builder.setNeutralButton(neutralAction, dispatchClick);
        }
        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Because setCancelable(false) turns off back-to-cancel, this listener is what
                // makes the back key close the dialog; returning false leaves the event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    Log.d("AndroidNative", "AndroidPopUp dismiss action");
                    UnityPlayer.UnitySendMessage("AndroidPopUp", "onPopUpCallBack", DISMISS_ACTION);
                    dialog.dismiss();
                }
                return false;
            }
        });

        // Touching outside or the default back behaviour will not close the dialog, leaving the
        // buttons and the key listener as the ways out.
        builder.setCancelable(false);
    }

    public void display()
    {
        // Builder.show creates a new dialog each time, so every call shows another dialog.
        builder.show();
    }
}
