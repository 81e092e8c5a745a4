/*
 * Opens the system chooser with a plain-text message and marks the task ready. Subclasses supply
 * their own row, sequence and message.
 */
package app.sdk.base.reward.core.ui.task;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cs.bd.luckydog.core.R;

/**
 * The daily share task: sharing the game makes its reward ready.
 */
public class ShareTaskItem extends TaskItemBase {
    public static final int SEQUENCE = 9;

    public ShareTaskItem(Fragment fragment) {
        this(fragment, R.id.task_center_share, SEQUENCE);
    }

    ShareTaskItem(Fragment fragment, int rowId, int sequence) {
        super(fragment, rowId, sequence);
    }

    /** The text sent. */
    protected String message() {
        return "Come and play with me!";
    }

    @Override
    protected void doTask() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message());
        fragment.startActivity(Intent.createChooser(send, null));
        // markReady runs as soon as the chooser is started, without waiting for any result.
        markReady();
    }
}
