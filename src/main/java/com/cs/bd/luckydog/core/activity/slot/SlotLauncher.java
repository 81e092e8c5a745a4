/*
 * Runs the slot screen for one SlotPossibility handed over as JSON text in the intent. The spin
 * button stays off until the service binds. A click checks the strategy against today's play
 * count, may show the held reward ad, and starts the reels with a SpinRecord built from the drawn
 * raffle. The machine view's stop callback passes that request back, and settle counts the play,
 * refreshes the cached draw and exchanges the spun draw through the service.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.LuckyDogPage;
import com.cs.bd.luckydog.core.applovin.RewardAdHolder;
import com.cs.bd.luckydog.core.helper.CoreHelper;
import com.cs.bd.luckydog.core.helper.device.DeviceHelper;
import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.net.bean.ExchangeResponse;
import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.lib.core.game.main.task.spin.SpinRecord;
import app.lib.core.game.main.task.spin.SpinRequest;

/**
 * The slot screen of an available slot scene: one spin of the result drawn for it. A scene whose
 * strategy asks for an ad shows the held reward ad first. When the reels stop, the draw is settled
 * through the service, the play is counted for the day, and a new draw is asked for.
 */
public class SlotLauncher extends LuckyDogPage {
    private static final String EXTRA_SLOT = "slot";
    private SlotPossibility possibility;
    private Button spin;
    private TextView result;

    public static void show(Context context, SlotPossibility possibility) {
        // The possibility crosses as its text form and is rebuilt by fromJson in onCreate, so
        // mBean must be set before show is called.
        context.startActivity(new Intent(context, SlotLauncher.class).putExtra(EXTRA_SLOT, possibility.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckydog_activity_slot);
        possibility = SlotPossibility.fromJson(getIntent().getStringExtra(EXTRA_SLOT));
        ((TextView) findViewById(R.id.slot_title)).setText("Slot " + possibility.slotScene);
        result = findViewById(R.id.slot_result);
        spin = findViewById(R.id.slot_spin);
        // Disabled until onConnected, so no spin can end before there is a service to settle it
        // with.
        spin.setEnabled(false);
        spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin();
            }
        });
        ((SlotMachineViewV2) findViewById(R.id.slot_machine)).setListener(new SlotMachineViewV2.SlotListener() {
            @Override
            public void onStop(Object callbackData) {
                // callbackData is the SpinRequest handed to startSpin in spin, so its record
                // carries the drawn reward.
                settle(((SpinRequest) callbackData).getRecord());
            }

            @Override
            public void onStart() {
                result.setText("Spinning...");
            }

            @Override
            public void onIdle() {
            }
        });
    }

    @Override
    protected void onConnected() {
        spin.setEnabled(true);
    }

    private int playsToday() {
        ExchangeParams bean = possibility.mBean;
        Pair<Long, Integer> plays = DeviceHelper.getInstance(this).getRecordHelper()
                .getSlotRecord(bean.getDateId(), bean.getRaffle().lottery_id);
        // No stored record means no plays yet, so a first visit returns 0 and AD_AFTER_FIRST lets
        // it through without an ad.
        return plays == null ? 0 : plays.second;
    }

    private void spin() {
        // When an ad is needed but none is ready, the spin is refused and the button stays enabled
        // for a retry; under AD_AFTER_FIRST, 0 plays today needs no ad and 1 or more does.
        if (possibility.strategy.needShowAd(this, playsToday()) && !RewardAdHolder.getInstance().show(this)) {
            result.setText("No ad is ready, try again later");
            return;
        }
        // Turned off for the rest of the page's life, since settle does not turn it back on.
        spin.setEnabled(false);
        JsonElement info = possibility.mBean.getCustomInfo();
        // The reward comes from a "reward" key in the raffle's custom info; missing info, a
        // non-object or a missing key all give 0, which settle reports as no win.
        JsonElement reward = info != null && info.isJsonObject() ? info.getAsJsonObject().get("reward") : null;
        SpinRecord record = new SpinRecord(reward == null ? 0 : reward.getAsInt());
        ((SlotMachineViewV2) findViewById(R.id.slot_machine)).startSpin(new SpinRequest(record));
    }

    private void settle(final SpinRecord record) {
        final ExchangeParams bean = possibility.mBean;
        // The play is counted before the exchange answers, so it counts even if settling fails.
        DeviceHelper.getInstance(this).getRecordHelper().addSlotRecord(bean.getDateId(), bean.getRaffle().lottery_id);
        CoreHelper core = CoreHelper.getInstance(this);
        // Resetting and then loading drops the used draw and asks for a new one for the next
        // visit; bean was taken beforehand, so the exchange still sends the draw that was spun.
        core.slotCache.reset();
        core.slotLoader.load();
        call(new Call() {
            @Override
            public String run(ILuckyDogService service) throws Exception {
                return service.exchangeSync(bean.toString());
            }
        }, new Answer() {
            @Override
            public void onAnswer(String json) {
                ExchangeResponse r = json == null ? null : new Gson().fromJson(json, ExchangeResponse.class);
                // Whether it is a win comes from the local record's reward; the amount and the
                // balance come from the server answer.
                result.setText(r == null ? "The win could not be settled"
                        : record.reward > 0 ? "You won " + r.reward + " coins! Credits: " + r.point : "No win this time");
            }
        });
    }
}
