/*
 * Each create call returns a fresh, unstarted SdkTask whose load runs one CurrencyRequest on the
 * executor thread; an exception there reaches the callbacks as null.
 */
package lib.luckydog.core.sdk.api;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.net.bean.Currency;
import com.cs.bd.luckydog.core.net.request.CurrencyRequest;

/**
 * Makes the task that asks the rewards server for the currency.
 */
public class MidValueTaskFactory {
    public MidValueTaskFactory(LuckyDogSdk sdk) {
    }

    public SdkTask<Currency> create() {
        return new SdkTask<Currency>() {
            @Override
            protected Currency load() throws Exception {
                return new CurrencyRequest().execute();
            }
        };
    }
}
