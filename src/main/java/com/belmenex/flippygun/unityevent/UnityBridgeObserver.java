/*
 * Subtype of UnityBridge that UnityEventHandler accepts as a registered receiver.
 */
package com.belmenex.flippygun.unityevent;

public interface UnityBridgeObserver extends UnityBridge {
}
