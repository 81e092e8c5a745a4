/*
 * Shows the task center screen from activity_task_center, sets the status bar through
 * StatusBarUtils, and finishes itself when the back button is tapped, returning to whatever screen
 * lies beneath it.
 */
package com.cs.bd.luckydog.core.activity.taskcenter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.lib.core.game.main.util.StatusBarUtils;

import com.cs.bd.luckydog.core.R;

public class TaskCenterActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_center);

        StatusBarUtils.setStatusBar(this, 0, true);

        findViewById(R.id.activity_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
