/*
 * Client side of a bound service: reload binds LuckyDogService and sends it a start command
 * carrying the config, and queries go through the bound ILuckyDogService once connected. Only the
 * connection callbacks set service; every reader copies it to a local first, since it is volatile
 * and can turn null at any time. Until the service is bound, isReady is false, getSlot gives a
 * disabled slot and the tasks fail through requireService.
 */
package com.cs.bd.luckydog.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.net.bean.CreditsResponse;
import com.cs.bd.luckydog.core.net.bean.Currency;
import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.util.LogUtil;

import flow.frame.task.Task;
import flow.frame.task.callback.TaskCallback;
import flow.frame.util.callback.ResultCallback;

/**
 * The game process's side of the SDK: binds LuckyDogService for its queries and sends it
 * commands, each carrying the config, so the service process sets the SDK up.
 */
public class LuckyDog {
    private static final String TAG = "LuckyDog";
    private static LuckyDog instance;

    public final Context context;
    public LuckyDogConfig config;
    /**
     * Written by the connection callbacks and read by other callers, hence volatile; the local
     * copies keep it from turning null between a check and its use.
     */
    volatile ILuckyDogService service;
    /**
     * True from a bindService call that returned true until the connection arrives; it stops
     * reload from binding twice.
     */
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            binding = false;
            // A null binder leaves the client unbound.
            service = binder == null ? null : ILuckyDogService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only service is cleared; binding is already false, so the next reload binds again.
            service = null;
        }
    };

    private LuckyDog(Context context) {
        // The application context is kept, so binding and service starts outlive any activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LuckyDog getInstance(Context context) {
        if (instance == null) {
            instance = new LuckyDog(context);
        }
        return instance;
    }

    public boolean isReady() {
        ILuckyDogService s = service;
        try {
            // A failed remote call reads as not ready.
            return s != null && s.isSdkReady();
        } catch (Exception e) {
            return false;
        }
    }

    /** Binds again when unbound and sends the prepare command with the config; does not wait. */
    public void reload() {
        if (service == null && !binding) {
            // bindService returning false leaves binding false, so the next reload tries again.
            binding = context.bindService(new Intent(context, LuckyDogService.class), connection, Context.BIND_AUTO_CREATE);
        }
        // The command is sent even while not yet bound; nothing waits for the connection.
        LuckyDogService.Builder builder = new LuckyDogService.Builder(context, 0);
        builder.config = config;
        start(builder.build());
    }

    /** A disabled slot while unbound. */
    public SlotPossibility getSlot(int slotId) {
        ILuckyDogService s = service;
        if (s == null) {
            return new SlotPossibility(slotId, SlotStrategy.DISABLE, "Service not bound");
        }
        try {
            // A remote failure is rethrown unchecked, unlike in isReady.
            return SlotPossibility.fromJson(s.getEventSync(slotId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void start(Intent intent) {
        try {
            // startService can throw IllegalStateException when the app may not start services,
            // e.g. from the background; it is logged and the command is dropped.
            context.startService(intent);
        } catch (IllegalStateException e) {
            LogUtil.w(TAG, "start: ", e);
        }
    }

    /** The bound service; throws while unbound, so the tasks report an error. */
    ILuckyDogService requireService() {
        ILuckyDogService s = service;
        if (s == null) {
            throw new IllegalStateException("LuckyDogService is not bound");
        }
        return s;
    }

    /**
     * Hands a task's result to a ResultCallback; an error gives null.
     */
    public static final class ResultTaskCallback<T> implements TaskCallback<T> {
        final ResultCallback callback;

        public ResultTaskCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(T result) {
            // Results pass on unchanged, so a callback cannot tell an error from a success whose
            // result is null.
            callback.onResult(result);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onError(Throwable error) {
            callback.onResult(null);
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Fetches the credits from the service.
     */
    public static final class CreditsTask extends Task<Void, CreditsResponse> {
        final LuckyDog luckyDog;

        public CreditsTask(LuckyDog luckyDog) {
            this.luckyDog = luckyDog;
        }

        @Override
        protected CreditsResponse run(Void[] params) throws Exception {
            // requireService throws while unbound, so the task ends in onError.
            return CreditsResponse.fromJson(luckyDog.requireService().getCreditsSync2());
        }
    }

    /**
     * Launches the events of the given sequences through the service; no answer is an error.
     */
    public static final class LaunchEventsTask extends Task<Void, CustomEventResult> {
        final LuckyDog luckyDog;
        final int[] sequences;

        public LaunchEventsTask(LuckyDog luckyDog, int[] sequences) {
            this.luckyDog = luckyDog;
            this.sequences = sequences;
        }

        @Override
        protected CustomEventResult run(Void[] params) throws Exception {
            // A null parse result becomes an error, so callers never get an empty success.
            CustomEventResult result = CustomEventResult.fromJson(luckyDog.requireService().launchEventSync(sequences));
            if (result == null) {
                throw new IllegalStateException("no result");
            }
            return result;
        }
    }

    /**
     * Fetches the currency rate from the service.
     */
    public static final class CurrencyTask extends Task<Void, Currency> {
        final LuckyDog luckyDog;

        public CurrencyTask(LuckyDog luckyDog) {
            this.luckyDog = luckyDog;
        }

        @Override
        protected Currency run(Void[] params) throws Exception {
            return Currency.fromJson(luckyDog.requireService().getCurrencySync2());
        }
    }
}
