/*
 * Declares the six calls that Unity makes into the Android side. UnityEventHandler implements it
 * and forwards each call to its observers.
 */
package com.belmenex.flippygun.unityevent;

public interface UnityBridge {

    /**
     * 进入游戏
     */
    void EnterGameBridge();

    /**
     * 点击购买商品
     */
    void PayBridge(final String productID, final String number);

    /**
     * 观看视频
     */
    void WatchVideoBridge();

    /**
     * 完成游戏关卡
     */
    void PlayAdsBridge(final int level);

    /**
     * 设置显示广告条
     */
    void SetBannerActiveBridge(final boolean show);

    /**
     * 游戏结束
     */
    void QuitGameBridge();
}
