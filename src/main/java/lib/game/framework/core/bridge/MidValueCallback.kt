/*
 * Formats the rate with Kotlin's Double text, so a rate of 0.5 is sent as "106:0.5".
 */
package lib.game.framework.core.bridge

import com.free.lucky.coinpusher.unityevent.UnityEventHandler

/**
 * Answers Unity's GetMidValue with the currency's dollar rate: "106:<rate>".
 */
object MidValueCallback {
    fun onMidValue(rate: Double) {
        UnityEventHandler.getInstance().sendResponseToUnity("106:$rate")
    }
}
