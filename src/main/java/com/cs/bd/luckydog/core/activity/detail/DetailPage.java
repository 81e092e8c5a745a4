package com.cs.bd.luckydog.core.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Detail page.
 */
public class DetailPage extends Activity {
    /** Opens the page; from an application context it starts a new task. */
    public static void open(Context context) {
        context.startActivity(new Intent(context, DetailPage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Detail");
        setContentView(title);
    }
}
