/*
 * Gives every SDK page one service binding and one way to call it. onCreate binds, and the
 * connection stores the binder proxy and fires onConnected. After that, subclasses use call, or
 * showCredits, which is built on it, to run a binder method on a task executor and get its text
 * back. The page keeps one service field, set on connect and cleared on disconnect, and unbinds in
 * onDestroy.
 */
package com.cs.bd.luckydog.core.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import com.cs.bd.luckydog.core.net.bean.CreditsResponse;

import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.cs.bd.luckydog.core.service.LuckyDogService;

import flow.frame.task.Task;
import flow.frame.task.TaskExecutors;
import flow.frame.task.callback.TaskCallback;

/**
 * Base of the SDK's pages: binds LuckyDogService and makes its binder calls off the main thread,
 * handing each answer (JSON text, or null when the call failed) back on the main thread.
 */
public abstract class LuckyDogPage extends Activity {
    public interface Call {
        String run(ILuckyDogService service) throws Exception;
    }

    public interface Answer {
        void onAnswer(String json);
    }

    private ILuckyDogService service;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Subclasses start their loading only here, since before this point call has no
            // service and would answer null.
            service = ILuckyDogService.Stub.asInterface(binder);
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Calls made after this answer null instead of using a dead binder.
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, LuckyDogService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    /** The service is bound: the page loads its data. */
    protected abstract void onConnected();

    /** Shows the credits in the view, with what was earned and spent when asked for. */
    protected void showCredits(final TextView view, final boolean detailed) {
        call(new Call() {
            @Override
            public String run(ILuckyDogService service) throws Exception {
                return service.getCreditsSync2();
            }
        }, new Answer() {
            @Override
            public void onAnswer(String json) {
                // Null text, or a parse that yields null, shows the error line; detailed adds
                // income and expense, e.g. point 50, income 80 and expense 30 give "Credits: 50
                // (earned 80, spent 30)".
                CreditsResponse c = json == null ? null : CreditsResponse.fromJson(json);
                view.setText(c == null ? "Credits could not be loaded" : "Credits: " + c.point
                        + (detailed ? " (earned " + c.income + ", spent " + c.expense + ")" : ""));
            }
        });
    }

    protected void call(final Call call, final Answer answer) {
        // The field is read once on the calling thread, so the worker uses the binding as it was
        // when the call was made, even if a disconnect clears the field meanwhile.
        final ILuckyDogService bound = service;
        new Task<Void, String>() {
            @Override
            protected String run(Void[] params) throws Exception {
                // With no binding the task answers null, which the Answer treats the same as a
                // failed call.
                return bound == null ? null : call.run(bound);
            }
        }.setExecutor(TaskExecutors.getDefault()).setCallback(new TaskCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                // A page that is closing gets no answer, so callbacks never update the views of a
                // finishing activity.
                if (!isFinishing()) answer.onAnswer(json);
            }

            @Override
            public void onError(Throwable error) {
                // Any exception from the binder call reaches the Answer as null, the same signal
                // as an unbound service.
                if (!isFinishing()) answer.onAnswer(null);
            }

            @Override
            public void onFinish() {
            }
        }).execute();
    }
}
