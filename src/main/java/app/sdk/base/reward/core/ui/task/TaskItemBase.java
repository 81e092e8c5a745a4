/*
 * Binds a task row to the server event at this task's sequence. Readiness is a date stored per
 * sequence in the "task_center" preferences. markReady writes today and reloads the view model,
 * onTaskDataChanged turns the reloaded event into the row's state, and claim clears the mark after
 * a successful claim.
 */
package app.sdk.base.reward.core.ui.task;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.request.ClaimRequest;
import com.cs.bd.luckydog.core.outui.taskcenter.TaskCenterFragment;
import com.cs.bd.luckydog.core.outui.taskcenter.view.DailyTaskItemView;

import app.sdk.base.reward.core.ui.task.viewmodel.TaskCenterViewModel;
import data.storage.prefs.PrefsHelper;
import lib.core.app.lucky.main.ui.base.FragmentBridge;
import lib.misc.platform.view.common.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One task of the task center, fed the center's data. A daily task binds its row to its event:
 * "go" does the task, which makes one reward ready; "claim" claims the event on the server; the row
 * is done once the event's plays for today are used.
 */
public abstract class TaskItemBase extends FragmentBridge {
    public TaskCenterViewModel.TaskData taskData;
    private final int rowId, sequence;
    private DailyTaskItemView row;

    protected TaskItemBase(Fragment fragment, int rowId, int sequence) {
        super(fragment);
        this.rowId = rowId;
        this.sequence = sequence;
    }

    protected TaskCenterViewModel viewModel() {
        return ((TaskCenterFragment) fragment).viewModel;
    }

    private PrefsHelper prefs;

    private PrefsHelper prefs() {
        // Created on first use because it needs the fragment's context, so it must not be reached
        // before the fragment is attached.
        if (prefs == null) prefs = new PrefsHelper(fragment.requireContext(), "task_center");
        return prefs;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The task was done today, so its reward can be claimed. */
    protected boolean isReady() {
        // A mark written on an earlier day no longer matches, so readiness lapses when the local
        // date changes.
        return today().equals(prefs().sharedPreferences.getString(prefs().getKey("ready_" + sequence), ""));
    }

    protected void markReady() {
        prefs().putString("ready_" + sequence, today());
        viewModel().refresh();
    }

    /** Does the task. */
    protected abstract void doTask();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        row = view.findViewById(rowId);
        row.setBtnOnClickedListener(new DailyTaskItemView.OnBtnClickListener() {
            @Override
            public void onBtnClicked(View v, int state) {
                // taskData is read at click time; while it is unset, a claim click finds no event
                // and does nothing.
                EventItem event = taskData == null ? null : taskData.events.getEvents().get(sequence);
                if (state == 0) {
                    doTask();
                } else if (state == 1 && event != null) {
                    claim(event.id);
                }
            }
        });
    }

    public void onTaskDataChanged(TaskCenterViewModel.TaskData data) {
        EventItem event = data.events.getEvents().get(sequence);
        if (row == null || event == null) return;
        row.setSubTitle("+" + event.rewards.get(0) + " coins");
        // Done (2) wins over readiness. With a limit of 3 and 3 plays the row is done even if
        // ready; with 1 play it shows claim (1) when ready, else go (0).
        row.setBtnState(event.played >= event.countLimitation ? 2 : isReady() ? 1 : 0);
    }

    /** Claims the event on the server, then reloads the task center; a refusal is told. */
    protected void claim(final int eventId) {
        ClaimRequest.claim(eventId, new ClaimRequest.Claimed() {
            @Override
            public void on(int reward, int credits) {
                // A result arriving after the fragment has left is ignored, since prefs and the
                // toast need its context.
                if (!fragment.isAdded()) return;
                // A negative reward means the claim was refused: the ready mark is kept and the
                // user is told.
                if (reward >= 0) {
                    prefs().putString("ready_" + sequence, "");
                } else {
                    ToastUtils.show(fragment.getContext(), "The reward could not be claimed");
                }
                viewModel().refresh();
            }
        });
    }
}
