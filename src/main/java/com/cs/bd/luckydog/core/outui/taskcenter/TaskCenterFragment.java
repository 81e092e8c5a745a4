/*
 * Builds the task center screen: addBridges appends five task items in a fixed order and keeps
 * that list, and onCreate gets a TaskCenterViewModel and pushes each taskData update into every
 * item. onViewCreated switches a MultiStateView to the view model's viewState. When the state is
 * 0, it asks shouldShowSignDialog whether to open the sign dialog, and that method writes today's
 * date so the dialog can appear at most once per formatted day. The taskData observer walks
 * taskItems, so it depends on addBridges having stored the list first.
 */
package com.cs.bd.luckydog.core.outui.taskcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.lib.core.base.helper.log.ActivityHelper;
import app.sdk.base.reward.core.data.sign.SignManager;
import app.sdk.base.reward.core.data.sign.SignData;
import lib.core.app.lucky.main.ui.base.BaseTaskFragment;
import lib.core.app.lucky.main.ui.base.TaskItem;
import app.sdk.base.reward.core.ui.task.AdTaskItem;
import app.sdk.base.reward.core.ui.task.SignTaskItem;
import app.sdk.base.reward.core.ui.task.ShareTaskItem;
import app.sdk.base.reward.core.ui.task.TaskItemBase;
import app.sdk.base.reward.core.ui.task.InviteTaskItem;
import app.sdk.base.reward.core.ui.task.LoginTaskItem;
import app.sdk.base.reward.core.ui.task.viewmodel.TaskCenterViewModel;
import app.sdk.base.reward.core.ui.task.dialog.SignDialogFragment;
import data.storage.prefs.PrefsHelper;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.taskcenter.view.MultiStateView;

import java.util.Date;
import java.util.List;

public class TaskCenterFragment extends BaseTaskFragment {
    public List<TaskItem> taskItems;
    public TaskCenterViewModel viewModel;

    @Override
    public void addBridges(List<TaskItem> taskItems) {
        taskItems.add(new LoginTaskItem(this));
        taskItems.add(new AdTaskItem(this));
        taskItems.add(new SignTaskItem(this));
        taskItems.add(new InviteTaskItem(this));
        taskItems.add(new ShareTaskItem(this));

        // Keeps a reference to the caller's list rather than a copy, so the observer in onCreate
        // sees exactly the list the base class holds.
        this.taskItems = taskItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes; the AndroidViewModelFactory lets a view model be built with the
        // Application.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(TaskCenterViewModel.class);
        // Push every data update to all task items
        viewModel.taskData.observe(this, data -> {
            for (TaskItem item : taskItems) {
                // The cast throws ClassCastException for any item in the list that is not a
                // TaskItemBase.
                TaskItemBase itemBase = (TaskItemBase) item;
                itemBase.taskData = data;
                itemBase.onTaskDataChanged(data);
            }
        });
        // Runs after the observer is attached, so the refreshed data reaches the items through
        // taskData.
        viewModel.refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MultiStateView stateLayout = view.findViewById(R.id.task_center_state_layout);
        // Tied to this view, so a view made again after the fragment's own was destroyed does not
        // leave the old observer behind.
        viewModel.viewState.observe(getViewLifecycleOwner(), state -> {
            // A null state is shown the same way as state 2.
            if (state == null) {
                state = 2;
            }
            stateLayout.setViewState(state);
            // The check runs each time state 0 arrives, but because it records today's date, later
            // arrivals on the same day return false.
            if (state == 0) {
                if (shouldShowSignDialog(this)) {
                    SignDialogFragment fragment = new SignDialogFragment();
                    fragment.show(getChildFragmentManager(), "sign_dialog");
                }
            }
        });
        // A retry starts a new refresh, whose resulting viewState comes back through the observer
        // above.
        stateLayout.findViewById(R.id.error_retry).setOnClickListener(v -> viewModel.refresh());
    }

    // Returns true only on the first call of a day and stores that day
    public static boolean shouldShowSignDialog(TaskCenterFragment fragment) {
        SignData signData = SignManager.getInstance(fragment.getContext()).getSignData();
        PrefsHelper prefs = signData.prefs;
        String lastDay = prefs.sharedPreferences.getString(prefs.getKey("last_day_sign"), "");
        boolean show;
        // The stored value and today's value are both produced by signData.dateFormat, so "same
        // day" means whatever that format renders identically.
        if (signData.dateFormat.format(new Date()).equals(lastDay)) {
            show = false;
        } else {
            String today = signData.dateFormat.format(new Date());
            signData.prefs.putString("last_day_sign", today);
            show = true;
        }
        return show;
    }
}
