/*
 * Builds, once per process, a cached loader for the slot draw and a named cache entry on it.
 * SlotLauncher resets the entry after a spin and calls load for the next draw.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;

import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.net.request.ExchangeByIdsRequest;

import flow.frame.loader.CachedLoader;
import flow.frame.loader.cache.CacheEntry;
import flow.frame.util.function.Func;

/**
 * Holds the pre-drawn slot raffle (an exchange with no event ids asks the server for the slot's
 * own draw), kept while it has an event item.
 */
public final class CoreHelper {
    private static CoreHelper instance;
    public final CachedLoader<Void, ExchangeParams> slotLoader;
    public final CacheEntry<ExchangeParams> slotCache;

    @SuppressWarnings("unchecked")
    private CoreHelper() {
        slotLoader = new CachedLoader<Void, ExchangeParams>(new ExchangeByIdsRequest(false, new int[0]).toLoader(),
                new Func<ExchangeParams, Boolean>() {
                    @Override
                    public Boolean apply(ExchangeParams p) {
                        // This check decides whether a loaded draw is kept: one with no event item
                        // is not.
                        return p.getEventItem() != null;
                    }
                });
        // The entry name ties this cache to its stored slot draw; other code reaches it only
        // through this field.
        slotCache = slotLoader.cache("CoreHelper.slot");
    }

    public static synchronized CoreHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CoreHelper();
        }
        return instance;
    }
}
