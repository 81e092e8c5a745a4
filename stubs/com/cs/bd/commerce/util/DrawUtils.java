// Stand-in for the maker's commerce drawing helper: keeps the screen density.
package com.cs.bd.commerce.util;

import android.content.Context;

public class DrawUtils {
    public static float density = 1f;

    public static int dip2px(float dip) {
        return Math.round(dip * density);
    }

    public static void resetDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
