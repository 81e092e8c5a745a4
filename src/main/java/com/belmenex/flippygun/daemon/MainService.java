/*
 * Service that passes each start intent to DaemonManager's handleIntent and returns START_STICKY;
 * binding is refused by returning null.
 */
package com.belmenex.flippygun.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cs.bd.daemon.DaemonManager;

public class MainService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // After a sticky restart, intent may be null here.
        DaemonManager.getInstance().handleIntent(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
