/*
 * Service that does no work of its own and refuses binding; returning START_STICKY asks the system
 * to restart it after its process is killed.
 */
package com.belmenex.flippygun.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DaemonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
