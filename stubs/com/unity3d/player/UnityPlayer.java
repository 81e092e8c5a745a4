// Stand-in for the Unity engine's player: a plain view the activity shows, and the
// UnitySendMessage entry, which prints each message and keeps it so that a caller can read it.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unity delivers this to the named object's method; here nothing receives it.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String line = gameObject + "." + method + " " + arg;
        messages.add(line);
        System.out.println("unity> " + line);
    }
}
