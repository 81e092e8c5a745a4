/*
 * Debug helpers: a release switch and a check for a flag file under external storage.
 */
package com.beldafen.advertisingsdk.util;

import android.os.Environment;

import java.io.File;

public final class DebugUtils {
    public static boolean isRelease = true;

    /** A flag file at this path under external storage switches a debug option on. */
    public static boolean hasFlagFile(String path) {
        try {
            // Any exception while reaching storage counts as no file.
            return new File(Environment.getExternalStorageDirectory(), path).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
