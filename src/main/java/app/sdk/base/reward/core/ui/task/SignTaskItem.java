/*
 * Shows the week of sign-in days in the sign view. It links that view to the AdTaskItem found
 * among the fragment's task items, whose controller does the signing.
 */
package app.sdk.base.reward.core.ui.task;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.taskcenter.TaskCenterFragment;
import com.cs.bd.luckydog.core.outui.taskcenter.view.SignStateView;

import app.sdk.base.reward.core.ui.task.viewmodel.TaskCenterViewModel;
import lib.core.app.lucky.main.ui.base.TaskItem;

/**
 * The sign-in row: the week's days with their states, signed through the video task's controller.
 */
public class SignTaskItem extends TaskItemBase {
    private SignStateView signView;

    public SignTaskItem(Fragment fragment) {
        super(fragment, 0, TaskCenterViewModel.SIGN_SEQUENCE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Overrides without calling the base, so no task row is bound and the row id 0 given to
        // the base is never looked up. The fragment's item list must already hold the AdTaskItem
        // when this runs.
        signView = view.findViewById(R.id.task_center_sign);
        for (TaskItem item : ((TaskCenterFragment) fragment).taskItems) {
            if (item instanceof AdTaskItem) signView.setBridge((AdTaskItem) item);
        }
    }

    @Override
    public void onTaskDataChanged(TaskCenterViewModel.TaskData data) {
        signView.setSignData(data.signItems);
    }

    @Override
    protected void doTask() {
    }
}
