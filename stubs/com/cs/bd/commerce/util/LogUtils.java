// Stand-in for the maker's commerce utilities: logging.
package com.cs.bd.commerce.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
