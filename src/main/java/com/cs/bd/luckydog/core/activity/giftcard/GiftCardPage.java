/*
 * Fixes the redeem page to goods type 2 with an email prompt, and gives callers a static open that
 * starts it.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.luckydog.core.activity.RedeemPage;

/**
 * Gift-card page: gift cards (goods type 2) sent to the email typed on the page.
 */
public class GiftCardPage extends RedeemPage {
    public GiftCardPage() {
        // The typed email becomes both the account and the email in the redeem request, since
        // RedeemPage copies one into the other.
        super("Gift card", 2, "email");
    }

    /** Opens the page; from an application context it starts a new task. */
    public static void open(Context context) {
        context.startActivity(new Intent(context, GiftCardPage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
