/*
 * Reuses the share flow under its own row and sequence 8 and changes only the text sent, so
 * sending the invitation marks this task ready.
 */
package app.sdk.base.reward.core.ui.task;

import androidx.fragment.app.Fragment;

import com.cs.bd.luckydog.core.R;

/**
 * The daily invite task: an invitation sent to a friend makes its reward ready.
 */
public class InviteTaskItem extends ShareTaskItem {
    public static final int SEQUENCE = 8;

    public InviteTaskItem(Fragment fragment) {
        super(fragment, R.id.task_center_invite, SEQUENCE);
    }

    @Override
    protected String message() {
        return "Join me in the game and we both get coins!";
    }
}
