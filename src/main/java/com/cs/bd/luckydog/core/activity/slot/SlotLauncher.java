package com.cs.bd.luckydog.core.activity.slot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cs.bd.luckydog.core.SlotPossibility;

/**
 * The slot screen of an available slot scene.
 */
public class SlotLauncher extends Activity {
    private static final String EXTRA_SLOT = "slot";

    public static void show(Context context, SlotPossibility possibility) {
        context.startActivity(new Intent(context, SlotLauncher.class).putExtra(EXTRA_SLOT, possibility.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SlotPossibility possibility = SlotPossibility.fromJson(getIntent().getStringExtra(EXTRA_SLOT));
        TextView title = new TextView(this);
        title.setText("Slot " + (possibility == null ? "" : possibility.slotScene));
        setContentView(title);
    }
}
