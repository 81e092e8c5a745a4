// Stand-in for the maker's ad SDK entry: counts the days of use since the given first start.
package com.cs.bd.ad;

import android.content.Context;

import java.util.Calendar;

public class AdSdkApi {
    /** Day 1 is the day of the first start; throws while no first start is known. */
    public static int calculateCDays(Context context, long firstStartMillis) {
        if (firstStartMillis <= 0) {
            throw new IllegalStateException("first start time unknown");
        }
        return (int) ((midnight(System.currentTimeMillis()) - midnight(firstStartMillis)) / 86400000L) + 1;
    }

    private static long midnight(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
