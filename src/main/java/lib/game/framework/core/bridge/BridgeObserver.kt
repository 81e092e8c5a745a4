package lib.game.framework.core.bridge

/**
 * Hears the Unity calls the handler fans out.
 */
interface BridgeObserver : BridgeListener
