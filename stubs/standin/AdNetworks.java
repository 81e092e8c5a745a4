// Shared part of the ad network stand-ins (AppLovin MAX, MoPub, Facebook, Vungle): a load answers
// after a post on the main thread; loads fail while failLoads is set (system property
// standin.ads.fail=true, or a test's own assignment).
package standin;

import android.os.Handler;
import android.os.Looper;

public final class AdNetworks {
    public static volatile boolean failLoads = Boolean.getBoolean("standin.ads.fail");
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        main.post(r);
    }
}
