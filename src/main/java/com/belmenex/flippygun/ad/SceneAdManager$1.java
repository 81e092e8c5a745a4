package com.belmenex.flippygun.ad;

public final class SceneAdManager$1 implements Runnable {
    final SceneAdManager manager;

    public SceneAdManager$1(SceneAdManager manager) {
        this.manager = manager;
    }
    
    /**
     * Only clears sceneAdDone. All other state is left as is.
     */
    @Override
    public final void run() {
    	manager.sceneAdDone = false;
    }
}
