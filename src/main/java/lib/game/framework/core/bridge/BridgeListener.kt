/*
 * Declares the five Unity calls: banner visibility, game entry and exit, video watching and ad
 * play.
 */
package lib.game.framework.core.bridge

/**
 * The calls Unity makes that are handed on to the game's observers.
 */
interface BridgeListener {
    fun SetBannerActiveBridge(active: Boolean)

    fun EnterGameBridge()

    fun QuitGameBridge()

    fun WatchVideoBridge()

    fun PlayAdsBridge(wallsetID: Int, entrance: String)
}
