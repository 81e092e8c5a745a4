/*
 * Loads the task events and credits on a background executor and posts the result to the main
 * thread, where taskData and viewState are set. Each refresh first shows loading. It then shows
 * either new data with the content state or, on any exception, the error state while the last data
 * stays. The sign week is built from the event at sequence 10.
 */
package app.sdk.base.reward.core.ui.task.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cs.bd.luckydog.core.net.bean.EventData;
import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.request.CreditsRequest;
import com.cs.bd.luckydog.core.net.request.EventListRequest;

import app.sdk.base.reward.core.net.bean.SignItemInfo;
import flow.frame.task.TaskExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The task center's data from the rewards server: the task events, the credits and the sign-in
 * week. viewState is 0 with data, 1 after a failed load, 2 while loading.
 */
public class TaskCenterViewModel extends AndroidViewModel {
    public static final int STATE_CONTENT = 0, STATE_ERROR = 1, STATE_LOADING = 2;
    public static final int SIGN_SEQUENCE = 10;

    public static final class TaskData {
        public EventData events;
        public int credits;
        public List<SignItemInfo> signItems = new ArrayList<>();
    }

    public final MutableLiveData<TaskData> taskData = new MutableLiveData<>();
    public final MutableLiveData<Integer> viewState = new MutableLiveData<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public TaskCenterViewModel(@NonNull Application application) {
        super(application);
    }

    public void refresh() {
        // setValue must run on the main thread, so refresh must be called from it.
        viewState.setValue(STATE_LOADING);
        TaskExecutors.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                TaskData data = null;
                try {
                    TaskData loaded = new TaskData();
                    loaded.events = new EventListRequest().execute();
                    loaded.credits = new CreditsRequest().execute().point;
                    EventItem sign = loaded.events.getEvents().get(SIGN_SEQUENCE);
                    // One event pays every day, so the seven items repeat its id and first reward:
                    // a reward of 20 shows "20 coins" on all seven. With no sign event the week
                    // stays empty and the load still succeeds.
                    for (int day = 0; sign != null && day < 7; day++) {
                        loaded.signItems.add(new SignItemInfo(sign.id, Collections.singletonList(
                                new SignItemInfo.Award(sign.rewards.get(0) + " coins"))));
                    }
                    data = loaded;
                } catch (Exception ignored) {
                }
                final TaskData result = data;
                // Results go through the main-looper handler because LiveData.setValue may only be
                // called on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            viewState.setValue(STATE_ERROR);
                        } else {
                            // Data is set before the content state, so an observer reacting to the
                            // state finds the new data.
                            taskData.setValue(result);
                            viewState.setValue(STATE_CONTENT);
                        }
                    }
                });
            }
        });
    }
}
