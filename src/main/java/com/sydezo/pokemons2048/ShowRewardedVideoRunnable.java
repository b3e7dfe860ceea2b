/*
 * Calls showRewardedVideo on the bridge's activity, which shows the video only if one is loaded.
 */
package com.sydezo.pokemons2048;

class ShowRewardedVideoRunnable implements Runnable {
    final AndroidBridge bridge;

    ShowRewardedVideoRunnable(AndroidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.showRewardedVideo();
    }
}
