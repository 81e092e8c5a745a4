/*
 * Fixes the redeem page to goods type 1 with an account prompt, and gives callers a static open
 * that starts it.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.luckydog.core.activity.RedeemPage;

/**
 * Cash-out page: cash goods (type 1) paid to the account typed on the page.
 */
public class CashOutPage extends RedeemPage {
    public CashOutPage() {
        // The 1 here must match the goods_type the server gives cash goods, or the list shows no
        // buttons.
        super("Cash out", 1, "PayPal account");
    }

    /** Opens the page; from an application context it starts a new task. */
    public static void open(Context context) {
        context.startActivity(new Intent(context, CashOutPage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
