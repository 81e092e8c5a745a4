/*
 * run makes three blocking requests in order on the calling thread and fills one Result. Any
 * failure throws before the later requests run.
 */
package lib.core.app.lucky.main.ui.wheel.model;

import com.cs.bd.luckydog.core.net.bean.CreditsResponse;
import com.cs.bd.luckydog.core.net.bean.Currency;
import com.cs.bd.luckydog.core.net.bean.EventData;
import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.request.CreditsRequest;
import com.cs.bd.luckydog.core.net.request.CurrencyRequest;
import com.cs.bd.luckydog.core.net.request.EventListRequest;

/**
 * Loads what the wheel shows through the SDK's requests: its event (awards and plays left today),
 * the credits and the currency's dollar rate.
 */
public class WheelTask {
    /**
     * Filled field by field by run; WheelViewModel.apply reads every field.
     */
    public static final class Result {
        public EventData events;
        public EventItem wheel;
        public int credits;
        public double dollarRate;
    }

    private final WheelViewModel viewModel;
    public final String name;

    public WheelTask(WheelViewModel viewModel, String name) {
        this.viewModel = viewModel;
        this.name = name;
    }

    public Result run() throws Exception {
        Result result = new Result();
        result.events = new EventListRequest().execute();
        // Picks the wheel's event using the view model's WHEEL_SEQUENCE.
        result.wheel = result.events.getEvents().get(WheelViewModel.WHEEL_SEQUENCE);
        // The wheel needs exactly eight awards, one per sector. A missing event, null rewards or
        // any other count fails the whole load.
        if (result.wheel == null || result.wheel.rewards == null || result.wheel.rewards.size() != 8) {
            throw new IllegalStateException("no wheel event of eight awards");
        }
        CreditsResponse credits = new CreditsRequest().execute();
        result.credits = credits.point;
        Currency currency = new CurrencyRequest().execute();
        // Kept as coins per dollar; the coin display and the award dialog divide coins by it.
        result.dollarRate = currency.dollar_currency_rate;
        return result;
    }
}
