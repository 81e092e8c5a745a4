// Stand-in for the maker's keep-alive daemon SDK: it takes the intents its components hand on,
// keeps them and prints one line "daemon> <action>" each.
package com.cs.bd.daemon;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class DaemonManager {
    private static final DaemonManager instance = new DaemonManager();
    public final List<Intent> handled = new ArrayList<>();

    public static DaemonManager getInstance() {
        return instance;
    }

    public synchronized void handleIntent(Intent intent) {
        handled.add(intent);
        System.out.println("daemon> " + (intent == null ? "null" : intent.getAction()));
    }
}
