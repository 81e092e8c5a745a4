/*
 * Looks up and executes server-defined events by sequence number, and reports every outcome as a
 * CustomEventResult instead of throwing. One process-wide instance owns a CachedLoader over the
 * event-list request, whose filter accepts only data with at least one event, and a named cache
 * entry for it. claim, launch and launchSingle each load the event data first, then map sequences
 * to EventItems. The launch paths send the matching ids in a claim or exchange request, and a
 * RaffleException with code 10001 clears both the loader's held data and the cache entry.
 */
package com.cs.bd.luckydog.core.helper.event;

import android.content.Context;

import androidx.collection.SparseArrayCompat;

import com.cs.bd.luckydog.core.net.request.ClaimRequest;
import com.cs.bd.luckydog.core.net.request.EventListRequest;
import com.cs.bd.luckydog.core.net.request.ExchangeByIdsRequest;
import com.cs.bd.luckydog.core.net.request.RaffleException;
import com.cs.bd.luckydog.core.net.bean.EventData;
import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.util.LogUtil;

import flow.frame.loader.cache.CacheEntry;
import flow.frame.loader.CachedLoader;
import flow.frame.loader.Loader;
import flow.frame.util.function.Func;

import java.util.LinkedList;
import java.util.List;

/**
 * <pre>
 *  使用 {@link CustomEventHelper#claim} 查询指定序列号的自定义事件
 *  使用 {@link CustomEventHelper#launch} 执行指定序列号的事件并请求奖励
 * </pre>
 */
public class CustomEventHelper {

    private static volatile CustomEventHelper instance;

    /**
     * Double-checked locking, where the volatile field makes the built instance visible to other
     * threads; only the first caller's context is used and later ones are ignored.
     */
    public static CustomEventHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomEventHelper.class) {
                if (instance == null) {
                    instance = new CustomEventHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final Context context;
    public final CachedLoader<Void, EventData> loader;

    public final CacheEntry<EventData> cache;

    private CustomEventHelper(Context context) {
        // Keeping only the application context means the long-lived singleton holds no Activity or
        // other short-lived context.
        this.context = context.getApplicationContext();
        Loader source = new EventListRequest(true).toLoader();
        // 判断活动数据是否非空
        Func filter = new Func() {
            @Override
            public final Object apply(Object o) {
                // Data whose events collection has zero entries fails this filter.
                return ((EventData) o).getEvents().size() > 0;
            }
        };
        loader = new CachedLoader<>(source, filter);
        // The cache entry is named "CustomEventHelper"; doRaffle clears it, together with
        // loader.data, when the server returns error 10001.
        cache = loader.cache("CustomEventHelper");
    }


    /**
     * <pre>
     * 查询指定序列号对应的自定义事件
     *
     * &#064;param sequence 要查询的序列号
     * &#064;return result.isClaimSuccessful == true
     *  表示对应序列号的事件存在
     * </pre>
     */
    public final CustomEventResult claim(int sequence) {
        EventData datum = null;
        try {
            // The key type is Void, so null is passed; load errors are logged and swallowed,
            // leaving datum null so the caller gets the "Bad network or no data" result.
            datum = loader.load(null);
        } catch (Exception e) {
            LogUtil.warn("CustomEventHelper", "querySync: ", e);
        }
        if (datum == null) {
            return new CustomEventResult(
                    new int[]{sequence}, "Bad network or no data", null, null);
        }
        // Events are a SparseArrayCompat keyed by sequence, so an absent sequence, e.g. 5 when
        // only 1 and 2 exist, returns null.
        EventItem event = datum.getEvents().get(sequence);
        if (event == null) {
            return new CustomEventResult(
                    new int[]{sequence},
                    "Event for specified sequence does not exist", null, null
            );
        }
        return new CustomEventResult(
                new int[]{sequence},
                "Claim successfully",
                new EventItem[]{event},
                null
        );
    }


    /**
     * 执行服务器事件并请求奖励
     *
     * &#064;param sequences 要执行的序列号
     * &#064;return CustomEventResult
     *      {@link com.cs.bd.luckydog.core.helper.event.CustomEventResult#isClaimSuccessful} == true
     *      表示对应事件已成功执行
     */
    public final CustomEventResult launch(int[] sequences) {
        EventData datum = null;
        try {
            datum = loader.load(null);
        } catch (Exception e) {
            LogUtil.warn("CustomEventHelper", "launchSync: ", e);
        }
        // Several sequences go through the exchange-by-ids request, while launchSingle uses
        // ClaimRequest instead.
        return doRaffle(sequences, datum, false);
    }

    public final CustomEventResult launchSingle(int sequence) {
        EventData datum = null;
        try {
            datum = loader.load(null);
        } catch (Exception e) {
            LogUtil.warn("CustomEventHelper", "launchSync: ", e);
        }
        return doRaffle(new int[]{sequence}, datum, true);
    }

    @SuppressWarnings("Convert2Diamond")
    private CustomEventResult doRaffle(
            int[] sequences, EventData datum, boolean singleClaim) {
        if (datum == null) {
            return new CustomEventResult(
                    sequences, "Bad network or no data", null, null);
        }
        List<EventItem> querySequenceEvents = new LinkedList<EventItem>();
        SparseArrayCompat<EventItem> sequenceEvents = datum.getEvents();
        // Each occurrence is looked up on its own, so duplicates such as {3, 3} add the same event
        // twice and later send its id twice.
        for (int sequence : sequences) {
            EventItem event = sequenceEvents.get(sequence);
            if (event != null) {
                querySequenceEvents.add(event);
            }
        }
        int sequenceSize = sequences.length;
        // All or nothing: for sequences {1, 4} with only 1 present, the list size is 1 against 2,
        // and no request is sent.
        if (querySequenceEvents.size() != sequenceSize) {
            return new CustomEventResult(
                    sequences,
                    "Event for specified sequence does not exist", null, null
            );
        }
        // Ids keep the order of the sequences array, since the list was filled in that order.
        int[] eventIds = new int[sequenceSize];
        for (int i = 0; i < querySequenceEvents.size(); i++) {
            eventIds[i] = querySequenceEvents.get(i).id;
        }
        // Only an empty sequences array reaches this line with length 0, because 0 equals 0 above,
        // and callers then get null instead of a result.
        if (eventIds.length <= 0) return null;
        ExchangeParams exchange = null;
        try {
            if (singleClaim) {
                ClaimRequest request = new ClaimRequest(eventIds);
                exchange = request.execute();
            } else {
                ExchangeByIdsRequest request = new ExchangeByIdsRequest(true, eventIds);
                exchange = request.execute();
            }
        } catch (Exception e) {
            LogUtil.error("CustomEventHelper", "raffle: ", e);
            // Any other exception falls through with exchange still null and ends as "Raffle
            // failed due to server error".
            if (e instanceof RaffleException) {
                int errorCode = ((RaffleException) e).mErr;
                if (errorCode == 10001) {
                    // 错误码 10001 时清除已缓存的活动数据
                    loader.data.set(null);
                    cache.clear();
                }
                // Only this path sets a nonzero errorCode; every other result uses the
                // four-argument constructor, which passes 0.
                return new CustomEventResult(
                        sequences,
                        "There is a problem with the lottery. See the error code for details.", null, null, errorCode
                );
            }
        }
        if (exchange == null) {
            return new CustomEventResult(
                    sequences, "Raffle failed due to server error", null, null);
        }
        // isClaimSuccessful compares against this exact message, so changing the text changes what
        // counts as success.
        return new CustomEventResult(
                sequences,
                "Claim successfully",
                querySequenceEvents.toArray(new EventItem[0]),
                exchange
        );
    }
}
