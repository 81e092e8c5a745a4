// Shared part of the ad network stand-ins (AppLovin MAX, MoPub, Facebook, Vungle): a load answers
// 200 ms later on the main thread, as a network would; loads fail for the networks named in the system property
// standin.ads.fail (comma-separated: max, mopub, facebook, facebook_interstitial,
// facebook_native, vungle, tt; "true" fails all), or while a test sets failLoads.
package standin;

import android.os.Handler;
import android.os.Looper;

public final class AdNetworks {
    public static volatile boolean failLoads;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        main.postDelayed(r, 200);
    }

    /** One stdout line for each ad put on screen. */
    public static void shown(String network, String id) {
        System.out.println("ad> " + network + " " + id + " shown");
    }

    public static boolean fails(String network) {
        String named = "," + System.getProperty("standin.ads.fail", "") + ",";
        return failLoads || named.contains(",true,") || named.contains("," + network + ",");
    }
}
