/*
 * Lazily builds one SignData on the application context and hands out that same instance, so every
 * caller reads and writes the same sign-in preferences.
 */
package app.sdk.base.reward.core.data.sign;

import android.content.Context;

/**
 * Holds the sign-in record.
 */
public final class SignManager {
    private static SignManager instance;
    private final SignData signData;

    private SignManager(Context context) {
        signData = new SignData(context);
    }

    public static synchronized SignManager getInstance(Context context) {
        if (instance == null) instance = new SignManager(context.getApplicationContext());
        return instance;
    }

    public SignData getSignData() {
        return signData;
    }
}
