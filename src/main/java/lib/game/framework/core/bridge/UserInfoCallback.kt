/*
 * Sends the credits JSON behind the 104 prefix; a null JSON, as after a failed request, becomes
 * the empty list.
 */
package lib.game.framework.core.bridge

import com.free.lucky.coinpusher.unityevent.UnityEventHandler

/**
 * Answers Unity's GetUserInfo with the user's credits: "104:<credits json>", or "104:[]".
 */
object UserInfoCallback {
    fun onUserInfo(json: String?) {
        UnityEventHandler.getInstance().sendResponseToUnity("104:" + (json ?: "[]"))
    }
}
