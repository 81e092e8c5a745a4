/*
 * Static entry point that hands opening the wallet to the SDK's detail page, using the caller's
 * context.
 */
package lib.core.app.lucky.main.token.page;

import android.content.Context;

import com.cs.bd.luckydog.core.activity.detail.DetailPage;

/**
 * Opens the wallet: the SDK's detail page with the credits and the redeem records.
 */
public final class TokenHelper {
    private TokenHelper() {
    }

    public static void startTokenPage(Context context) {
        DetailPage.open(context);
    }
}
