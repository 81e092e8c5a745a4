/*
 * Posts event ids to the claim path and parses the answer's data as ExchangeParams; a non-zero
 * answer code throws RaffleException. claim() wraps one such call for UI code: it runs on the
 * default task executor and always reports back exactly once, on the main thread.
 */
package com.cs.bd.luckydog.core.net.request;

import android.os.Handler;
import android.os.Looper;

import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.google.gson.JsonObject;

import flow.frame.task.TaskExecutors;

/**
 * Claims the reward of the given event ids.
 */
public class ClaimRequest extends Request<ExchangeParams> {
    public ClaimRequest(int[] ids) {
        super("/luckydog/claim", ExchangeParams.class);
        body.add("ids", gson.toJsonTree(ids));
    }

    /** What a claim brought: the reward (-1 when refused or unreachable) and the credits after it. */
    public interface Claimed {
        void on(int reward, int credits);
    }

    /** Claims one event on a worker; what it brought comes back on the main thread. */
    public static void claim(final int eventId, final Claimed claimed) {
        TaskExecutors.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                // These defaults are what gets reported when anything fails: reward -1 and credits
                // 0.
                int reward = -1, credits = 0;
                try {
                    // Reward and credits are read from custom_info as an object; a failed request,
                    // a missing custom_info or a missing key each throws, the exception is
                    // swallowed, and the defaults remain.
                    JsonObject info = new ClaimRequest(new int[]{eventId}).execute().getCustomInfo().getAsJsonObject();
                    reward = info.get("reward").getAsInt();
                    credits = info.get("point").getAsInt();
                } catch (Exception ignored) {
                }
                // Final copies are needed so the inner main-thread Runnable can read the values.
                final int r = reward, c = credits;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        claimed.on(r, c);
                    }
                });
            }
        });
    }

    @Override
    Exception error(int code, String msg) {
        return new RaffleException(code, msg);
    }
}
