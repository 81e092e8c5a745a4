/*
 * Passes every received broadcast intent unchanged to the DaemonManager singleton's handleIntent,
 * keeping no state of its own.
 */
package com.belmenex.flippygun.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.daemon.DaemonManager;

public class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DaemonManager.getInstance().handleIntent(intent);
    }
}
