/*
 * Main-thread SdkTask callback: it overwrites point with computePoint before serializing with
 * toString; a null result skips both and sends null, which becomes the empty list.
 */
package lib.luckydog.core.sdk.api

import com.cs.bd.luckydog.core.LuckyDogSdk
import com.cs.bd.luckydog.core.net.bean.CreditsResponse
import lib.game.framework.core.bridge.UserInfoCallback

/**
 * Hands the credits, recomputed from what was earned and spent, to the callback.
 */
class UserInfoLoader(private val sdk: LuckyDogSdk, private val callback: UserInfoCallback) :
    SdkTask.Callback<CreditsResponse> {
    override fun onResult(result: CreditsResponse?) {
        result?.point = result?.computePoint() ?: 0
        callback.onUserInfo(result?.toString())
    }
}
