package com.cs.bd.luckydog.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.util.LogUtil;

/**
 * The game process's side of the SDK: binds LuckyDogService for its queries and sends it
 * commands, each carrying the config, so the service process sets the SDK up.
 */
public class LuckyDog {
    private static final String TAG = "LuckyDog";
    private static LuckyDog instance;

    public final Context context;
    public LuckyDogConfig config;
    volatile ILuckyDogService service;
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            binding = false;
            service = binder == null ? null : ILuckyDogService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private LuckyDog(Context context) {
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
            return s != null && s.isSdkReady();
        } catch (Exception e) {
            return false;
        }
    }

    /** Binds again when unbound and sends the prepare command with the config; does not wait. */
    public void reload() {
        if (service == null && !binding) {
            binding = context.bindService(new Intent(context, LuckyDogService.class), connection, Context.BIND_AUTO_CREATE);
        }
        LuckyDogService.Builder builder = new LuckyDogService.Builder(context, 0);
        builder.config = config;
        start(builder.build());
    }

    /** A disabled slot while unbound. */
    public SlotPossibility getSlot(int slotId) {
        ILuckyDogService s = service;
        if (s == null) {
            return new SlotPossibility(slotId, com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy.DISABLE, "Service not bound");
        }
        try {
            return SlotPossibility.fromJson(s.getEventSync(slotId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void start(Intent intent) {
        try {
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
}
