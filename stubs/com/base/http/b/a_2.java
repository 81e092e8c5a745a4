// Stand-in for the maker's HTTP library helpers that fill the A/B request: the country and the
// language of the device.
package com.base.http.b;

import android.content.Context;

import java.util.Locale;

public class a_2 {
    public static String c(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String a(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
