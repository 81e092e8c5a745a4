/*
 * Shows the detailed credits and one text row per redeem record. onConnected asks for the credits
 * with earned and spent totals, then for the record list. The list arrives as a JSON array and is
 * rebuilt into rows through addRow.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.LuckyDogPage;
import com.cs.bd.luckydog.core.service.ILuckyDogService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail page: the credits and the redeem records, newest first.
 */
public class DetailPage extends LuckyDogPage {
    private TextView credits;
    private LinearLayout list;

    /** Opens the page; from an application context it starts a new task. */
    public static void open(Context context) {
        context.startActivity(new Intent(context, DetailPage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckydog_page_detail);
        credits = findViewById(R.id.page_credits);
        list = findViewById(R.id.page_list);
    }

    @Override
    protected void onConnected() {
        showCredits(credits, true);
        call(new Call() {
            @Override
            public String run(ILuckyDogService service) throws Exception {
                return service.getRedeemRecordSync();
            }
        }, new Answer() {
            @Override
            public void onAnswer(String json) {
                // Old rows are cleared first, so a repeated load does not stack rows.
                list.removeAllViews();
                try {
                    // Any exception while parsing drops into the catch; rows already added stay,
                    // followed by one error row.
                    JSONArray records = new JSONArray(json);
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject r = records.getJSONObject(i);
                        // Missing keys fall back to the opt defaults, so a record
                        // {"name":"Card","price":500} shows "Card - 500 - " with an empty status.
                        addRow(r.optString("name") + " - " + r.optInt("price") + " - " + r.optString("status"));
                    }
                    // Only an empty array reaches this row; any parsed record leaves it out.
                    if (records.length() == 0) addRow("No redeems yet");
                } catch (Exception e) {
                    addRow("The records could not be loaded");
                }
            }
        });
    }

    private void addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        list.addView(row);
    }
}
