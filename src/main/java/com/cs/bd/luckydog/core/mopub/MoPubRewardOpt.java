/*
 * Adapts MoPub rewarded videos to the reward option contract. Here the ad object is the
 * OutAd.AdInfo itself, and readiness and showing go through the static MoPubRewardedVideos API by
 * ad id. Each load first reports success at once if a video is already cached for the id. It then
 * installs a new rewarded video listener that forwards events to that load's callback, and finally
 * requests the video. The listener ignores the adUnitId it receives, so events for any unit are
 * reported against this load's info.
 */
package com.cs.bd.luckydog.core.mopub;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.commerce.util.LogUtils;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideo;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.OutLoadTask;
import flow.frame.ad.opt.RewardOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AdWrapper;
import flow.frame.out.OutAd;

import java.util.Set;

public final class MoPubRewardOpt extends RewardOpt {
    
    private final static AdConfig adConfig = new AdConfig(39, 4);
    
    public MoPubRewardOpt() {
        super("MopubRewardOpt", adConfig);
    }
    
    @Override
    public boolean canHandle(Object adObject) {
        // Any OutAd.AdInfo is accepted, because here the AdInfo, not an SDK ad object, represents
        // a loaded MoPub video.
        return adObject instanceof OutAd.AdInfo;
    }
    
    @Override
    public boolean isReady(AdWrapper curAd) {
        // Readiness is looked up by ad id rather than through a stored ad object.
        return MoPubRewardedVideos.hasRewardedVideo(curAd.info.getAdId());
    }
    
    @Override
    public Class[] getRequiredClasses() {
        return new Class[] {MoPub.class, MoPubRewardedVideo.class};
    }
    
    @Override
    public void load(AdRequester requester, OutAd.Loader loader) {
        loader.prepare(adConfig);
        loader.load(adConfig, new OutLoadTask() {
            @Override
            public void load(Context context, final OutAd.Callback callback, final OutAd.AdInfo info) {
                LogUtils.d("MopubRewardOpt", "loadOutAd: \u89e6\u53d1Mopub out loader" + info.getAdId());
                // 当前已经加载过一次，直接判定成功
                if (MoPubRewardedVideos.hasRewardedVideo(info.getAdId())) {
                    // loaded is set together with the early onLoaded; the listener setup and load
                    // request below still run in either case.
                    callback.onLoaded(info);
                    loaded = true;
                }
            
                MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
                    @Override
                    public void onRewardedVideoLoadSuccess(String adUnitId) {
                        LogUtils.d("MopubRewardOpt", "onRewardedVideoLoadSuccess: " + adUnitId);
                        callback.onLoaded(info);
                    }
                    
                    @Override
                    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                        LogUtils.d("MopubRewardOpt", "onRewardedVideoLoadFailure: " + adUnitId + " " + errorCode);
                        // The MoPub error code is only logged; the callback always receives -1.
                        callback.onFailed(-1);
                    }
                    
                    @Override
                    public void onRewardedVideoStarted(String adUnitId) {
                        LogUtils.d("MopubRewardOpt", "onRewardedVideoStarted: ");
                        // The start of the video, not a separate display event, is what reports
                        // the ad as shown.
                        callback.onShown(info);
                    }
                    
                    @Override
                    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                        // A video that fails to play ends its show unwatched, reported as closed.
                        LogUtils.d("MopubRewardOpt", "onRewardedVideoPlaybackError: " + errorCode);
                        callback.onClosed(info);
                    }
                    
                    @Override
                    public void onRewardedVideoClicked(String adUnitId) {
                        LogUtils.d("MopubRewardOpt", "onRewardedVideoClicked: ");
                        callback.onClicked(info);
                    }
                    
                    @Override
                    public void onRewardedVideoClosed(String adUnitId) {
                        LogUtils.d("MopubRewardOpt", "onRewardedVideoClosed: ");
                        callback.onClosed(info);
                    }
                    
                    @Override
                    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                        LogUtils.d("MopubRewardOpt", "onRewardedVideoCompleted: ");
                        // Completion forwards the fixed info for this load; the ad unit set and
                        // the reward are not used.
                        callback.onCompleted(info);
                    }
                });
            
                MoPubRewardedVideos.loadRewardedVideo(info.getAdId());
            }
        });
    }
    
    @Override
    public void show(AdRequester requester, Activity activity, Object adObject) {
        final OutAd.AdInfo info = (OutAd.AdInfo) adObject;
        // Unlike isReady, show calls showRewardedVideo without checking for a cached video first.
        MoPubRewardedVideos.showRewardedVideo(info.getAdId());
    }
}
