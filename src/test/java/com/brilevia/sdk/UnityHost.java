/*
 * Gives tests a Unity player activity and reads back what the plug-in sent to Unity.
 */
package com.brilevia.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Test helper for Unity's side: its player activity, and the messages that reached it. */
public final class UnityHost
{
    public static Activity start()
    {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    public static List<String> received()
    {
        List<String> messages = new ArrayList<>();
        // UnityPlayer logs every UnitySendMessage under the tag "Unity", so the log order is the
        // send order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            messages.add(item.msg);
        return messages;
    }
}
