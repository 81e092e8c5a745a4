/*
 * Registered as a SdkTask callback, it runs on the main thread with the currency result; a null
 * result, the task's failure value, is dropped silently.
 */
package lib.luckydog.core.sdk.api

import com.cs.bd.luckydog.core.LuckyDogSdk
import com.cs.bd.luckydog.core.net.bean.Currency
import lib.game.framework.core.bridge.MidValueCallback

/**
 * Hands the currency's dollar rate to the callback; a failed request hands nothing.
 */
class MidValueFetcher(private val sdk: LuckyDogSdk, private val callback: MidValueCallback) :
    SdkTask.Callback<Currency> {
    override fun onResult(result: Currency?) {
        if (result != null) callback.onMidValue(result.dollar_currency_rate)
    }
}
