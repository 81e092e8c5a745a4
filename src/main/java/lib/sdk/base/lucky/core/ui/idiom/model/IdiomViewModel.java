/*
 * Holds the idiom game's state as LiveData for the UI. load reads the questions and three server
 * results on a background thread. Back on the main thread it fills coins and plays left, then
 * shows the first question through close. answer and the ad callbacks go through claim, which
 * updates coins and plays and posts a RewardDialog.Param to result. index walks the question list
 * in order, and the game ends when plays or questions run out.
 */
package lib.sdk.base.lucky.core.ui.idiom.model;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.net.bean.EventData;
import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.request.ClaimRequest;
import com.cs.bd.luckydog.core.net.request.CreditsRequest;
import com.cs.bd.luckydog.core.net.request.CurrencyRequest;
import com.cs.bd.luckydog.core.net.request.EventListRequest;
import com.cs.bd.luckydog.core.outui.idiom.dialog.RewardDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;
import flow.frame.task.TaskExecutors;
import lib.sdk.base.lucky.core.ad.impl.RewardAdLoaderImpl;
import lib.sdk.base.lucky.core.ui.idiom.data.entity.IdiomQuestion;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The idiom game: the questions (res/raw/luckydog_idioms.json), the plays left today and the coins
 * (the rewards server's idiom event and credits). A right pick claims the event and posts a won
 * result; a wrong one a lost result. Its reward video goes on to the next question, pays the extra
 * reward or opens the gift.
 */
public class IdiomViewModel extends AndroidViewModel {
    /**
     * Keys into the map from getEvents: one for the question event, one for the extra reward and
     * one for the gift.
     */
    public static final int IDIOM_SEQUENCE = 11, EXTRA_SEQUENCE = 12, GIFT_SEQUENCE = 4;

    public final MutableLiveData<RewardAdLoader> loaderData = new MutableLiveData<>();
    public final MutableLiveData<IdiomQuestion> question = new MutableLiveData<>();
    /**
     * Void LiveData used as a signal: only setValue(null) is sent, so observers react to the
     * change, not the value.
     */
    public final MutableLiveData<Void> errorEvent = new MutableLiveData<>();
    public final MutableLiveData<Integer> remainCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> coins = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<RewardDialog.Param> result = new MutableLiveData<>();
    public final MutableLiveData<Boolean> giftEvent = new MutableLiveData<>();
    public boolean ready;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RewardAdLoaderImpl adLoader = new RewardAdLoaderImpl();
    private List<IdiomQuestion> questions;
    private EventData events;
    private double dollarRate;
    /**
     * Starts at -1 before any question, so the first close moves to index 0.
     */
    private int index = -1;

    public IdiomViewModel(@NonNull Application application) {
        super(application);
    }

    /** Loads the questions and the player's plays and coins; the first question follows. */
    public void load(Object ignoredScene, Object ignoredCallback) {
        loading.setValue(true);
        TaskExecutors.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                int credits = 0;
                // One try covers the file and all three requests, so any failure, a missing
                // resource or a null response included, ends in ok = false.
                try (InputStreamReader in = new InputStreamReader(
                        getApplication().getResources().openRawResource(R.raw.luckydog_idioms), "UTF-8")) {
                    questions = new Gson().fromJson(in, new TypeToken<List<IdiomQuestion>>() {}.getType());
                    events = new EventListRequest().execute();
                    credits = new CreditsRequest().execute().point;
                    dollarRate = new CurrencyRequest().execute().dollar_currency_rate;
                    // Loading succeeds only if the event list holds the question event.
                    ok = events.getEvents().get(IDIOM_SEQUENCE) != null;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean loaded = ok;
                final int c = credits;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loading.setValue(false);
                        if (!loaded) {
                            errorEvent.setValue(null);
                            return;
                        }
                        EventItem idiom = events.getEvents().get(IDIOM_SEQUENCE);
                        ready = true;
                        coins.setValue(c);
                        // Plays left are the limit minus plays used, floored at zero: a limit of 5
                        // with 7 played gives 0, not -2.
                        remainCount.setValue(Math.max(0, idiom.countLimitation - idiom.played));
                        adLoader.prepare();
                        // With index still -1, close shows the first question; with no plays left
                        // it goes straight to finish.
                        close();
                    }
                });
            }
        });
    }

    /** The player's pick was judged. */
    public void answer(boolean right) {
        if (!right) {
            // A wrong pick posts a lost result with the current coins and claims nothing, so plays
            // left do not drop.
            result.setValue(new RewardDialog.Param(false, 0, value(coins), 0, null, false));
            return;
        }
        claim(IDIOM_SEQUENCE, new int[]{1, 2}, false);
    }

    /** The extra reward's video was watched. */
    void onExtraReward() {
        claim(EXTRA_SEQUENCE, new int[]{1}, true);
    }

    private static int value(MutableLiveData<Integer> data) {
        return data.getValue() == null ? 0 : data.getValue();
    }

    /** Claims the event; a refusal (no plays left) posts a lost result. */
    private void claim(final int sequence, final int[] rewardTypes, final boolean extended) {
        ClaimRequest.claim(events.getEvents().get(sequence).id, new ClaimRequest.Claimed() {
            @Override
            public void on(int r, int c) {
                // A negative r is the refusal: coins and plays stay as they were.
                if (r < 0) {
                    result.setValue(new RewardDialog.Param(false, 0, value(coins), 0, null, false));
                    return;
                }
                coins.setValue(c);
                // Only the question event uses up a play: after a claim with 3 plays left,
                // remainCount becomes 2; the extra reward and the gift leave it alone.
                if (sequence == IDIOM_SEQUENCE) remainCount.setValue(Math.max(0, value(remainCount) - 1));
                // The gift claim only updates the coins; its end is reported through giftEvent
                // when the video closes.
                if (sequence != GIFT_SEQUENCE) {
                    // The cash value divides coins by the dollar rate: 500 coins at a rate of 1000
                    // gives 0.5, and a rate of 0 or less gives 0 instead of dividing.
                    result.setValue(new RewardDialog.Param(true, r, c, dollarRate > 0 ? c / dollarRate : 0,
                            rewardTypes, extended));
                }
            }
        });
    }

    /** The index of the question on screen; -1 when none is. */
    public int getIdiomIndex() {
        // Meaningful only while a question is shown; after finish it reads -1 even though index
        // keeps its last value.
        return question.getValue() == null ? -1 : index;
    }

    /** Ends this question: the next one follows while plays and questions are left. */
    public void close() {
        // Both limits apply: with 3 plays left and index 9 of 10 questions, 9 + 1 < 10 fails and
        // the game finishes.
        if (value(remainCount) > 0 && questions != null && index + 1 < questions.size()) {
            index++;
            question.setValue(questions.get(index));
        } else {
            finish();
        }
    }

    /** Ends the game. */
    public void finish() {
        ready = false;
        question.setValue(null);
    }

    public RewardAdLoader getRewardAdLoader() {
        return adLoader;
    }

    /** The loaded reward video, null while none is. */
    public Object getNextAd() {
        return adLoader.getLoadedAd();
    }

    /** Opens the gift: its video is played, and the gift claimed when it was watched. */
    public void openGift(Activity activity) {
        adLoader.setShowCallback(new RewardAdLoader.ShowCallback() {
            @Override
            public void onRewarded() {
                // Reward types are null because the gift posts no result, only new coins.
                claim(GIFT_SEQUENCE, null, false);
            }

            @Override
            public void onClosed() {
                giftEvent.setValue(false);
            }
        });
        // When the video cannot be shown, the loader is reset and giftEvent reports false at once,
        // as on a normal close.
        if (!adLoader.show(activity, activity)) {
            adLoader.reset();
            giftEvent.setValue(false);
        }
    }
}
