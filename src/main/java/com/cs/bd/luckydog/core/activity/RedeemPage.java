/*
 * Shared body of the cash-out and gift-card pages. Views are found in onCreate. Once the service
 * is bound, onConnected loads the credits, then the currency, and only after the currency arrives
 * asks for the goods of that currency. showGoods turns each goods of the page's type into a
 * button. A click runs redeem, which sends one unit for the typed account and refreshes the
 * credits afterwards.
 */
package com.cs.bd.luckydog.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.RedeemInfo;
import com.cs.bd.luckydog.core.net.bean.Currency;
import com.cs.bd.luckydog.core.net.bean.Goods;
import com.cs.bd.luckydog.core.net.bean.RedeemResponse;
import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A page that redeems credits for goods of one type: shows the credits, the currency and those
 * goods; a goods button redeems it for the account typed on the page and shows the server's answer.
 */
public abstract class RedeemPage extends LuckyDogPage {
    /**
     * title, goodsType and accountHint come from the subclass constructor and stay fixed for the
     * page's life.
     */
    private final String title;
    private final int goodsType;
    private final String accountHint;
    private TextView credits, currency, result;
    private EditText account;
    private LinearLayout list;

    protected RedeemPage(String title, int goodsType, String accountHint) {
        this.title = title;
        this.goodsType = goodsType;
        this.accountHint = accountHint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found here, before any answer can arrive, because onConnected and the
        // answers write to them.
        setContentView(R.layout.luckydog_page_redeem);
        ((TextView) findViewById(R.id.page_title)).setText(title);
        credits = findViewById(R.id.page_credits);
        currency = findViewById(R.id.page_currency);
        result = findViewById(R.id.page_result);
        account = findViewById(R.id.page_account);
        account.setHint(accountHint);
        list = findViewById(R.id.page_list);
    }

    @Override
    protected void onConnected() {
        showCredits(credits, false);
        call(new Call() {
            @Override
            public String run(ILuckyDogService service) throws Exception {
                return service.getCurrencySync2();
            }
        }, new Answer() {
            @Override
            public void onAnswer(String json) {
                final Currency c = json == null ? null : Currency.fromJson(json);
                if (c == null) {
                    currency.setText("The currency could not be loaded");
                    return;
                }
                // E.g. a rate of 100 and the name coins show "1 dollar = 100 coins".
                currency.setText("1 dollar = " + c.dollar_currency_rate + " " + c.name);
                // The goods call is nested in the currency answer because it needs c.currency_id;
                // with no currency, the goods are never asked for.
                call(new Call() {
                    @Override
                    public String run(ILuckyDogService service) throws Exception {
                        return service.getGoodsSync2(c.currency_id);
                    }
                }, new Answer() {
                    @Override
                    public void onAnswer(String json) {
                        // A null answer is passed on as a null list, which showGoods reports as a
                        // load failure.
                        showGoods(json == null ? null
                                : new Gson().<List<Goods>>fromJson(json, new TypeToken<List<Goods>>() {}.getType()));
                    }
                });
            }
        });
    }

    private void showGoods(List<Goods> goods) {
        // Clearing first lets a reload replace the buttons rather than add a second set.
        list.removeAllViews();
        if (goods == null) {
            result.setText("The goods could not be loaded");
            return;
        }
        for (final Goods g : goods) {
            // Only goods matching this page's goodsType get a button, so on a type-1 page a list
            // of types 1, 2, 1 yields two buttons.
            if (g.goods_type != goodsType) continue;
            Button button = new Button(this);
            button.setText(g.name + " - " + g.price);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redeem(g);
                }
            });
            list.addView(button);
        }
    }

    private void redeem(Goods goods) {
        final RedeemInfo info = new RedeemInfo();
        info.goodsId = goods.goods_id;
        info.goodsType = goods.goods_type;
        info.currencyId = goods.currency_id;
        // Each click redeems exactly one unit of the goods.
        info.amount = 1;
        info.account = account.getText().toString().trim();
        // The typed account also fills the email field, so one input serves both the account and
        // the email that the request carries.
        info.email = info.account;
        // Checked after trimming, so spaces alone count as empty and no call is made.
        if (info.account.isEmpty()) {
            result.setText("Enter your " + accountHint + " first");
            return;
        }
        call(new Call() {
            @Override
            public String run(ILuckyDogService service) throws Exception {
                return service.onRedeemSync2(info.toString());
            }
        }, new Answer() {
            @Override
            public void onAnswer(String json) {
                RedeemResponse r = json == null ? null : new Gson().fromJson(json, RedeemResponse.class);
                result.setText(r == null ? "The server refused this redeem"
                        : "Order " + r.order_id + ": " + r.status + ", credits left " + r.point);
                // Credits are reloaded after every answer, even a refused one, so the shown
                // balance follows the server.
                showCredits(credits, false);
            }
        });
    }
}
