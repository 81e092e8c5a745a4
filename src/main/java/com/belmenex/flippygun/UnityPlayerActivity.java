/*
 * Activity that shows the Unity player and ties the scene-ad manager to its lifecycle.
 */
package com.belmenex.flippygun;

import android.app.Activity;
import android.os.Bundle;

import com.belmenex.flippygun.ad.SceneAdManager;
import com.belmenex.flippygun.data.UserSession;
import com.belmenex.flippygun.unityevent.AdsUnityBridge;
import com.belmenex.flippygun.unityevent.UnityEventHandler;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player. instance is set before SceneAdManager and UserSession first read it.
 */
public class UnityPlayerActivity extends Activity {
    public static UnityPlayerActivity instance;
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, before anything later in this method can read it.
        instance = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Runs after the view is set; then the ads bridge is registered under the ads key and the
        // guest login starts.
        SceneAdManager.getInstance().init();
        UnityEventHandler.getInstance().registerObserver("ads", new AdsUnityBridge(this));
        UserSession.getInstance().guestLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SceneAdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the paused flag is set on pause, while onResume calls the manager's own method.
        SceneAdManager.getInstance().paused = true;
    }
}
