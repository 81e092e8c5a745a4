/*
 * Reports itself ready at every check, so its row offers claim until the event's plays for today
 * are used; its doTask is empty.
 */
package app.sdk.base.reward.core.ui.task;

import androidx.fragment.app.Fragment;

import com.cs.bd.luckydog.core.R;

/**
 * The daily log-in task: being here is the task, so its reward is always ready to claim.
 */
public class LoginTaskItem extends TaskItemBase {
    public static final int SEQUENCE = 6;

    public LoginTaskItem(Fragment fragment) {
        super(fragment, R.id.task_center_login, SEQUENCE);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected void doTask() {
    }
}
