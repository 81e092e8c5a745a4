/*
 * Broadcast receiver whose onReceive ignores every intent it is delivered, taking no action.
 */
package com.belmenex.flippygun.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
