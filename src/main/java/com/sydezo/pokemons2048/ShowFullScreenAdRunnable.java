/*
 * Calls showFullScreenAd on the bridge's activity, which shows the interstitial only if loaded.
 */
package com.sydezo.pokemons2048;

class ShowFullScreenAdRunnable implements Runnable {
    final AndroidBridge bridge;

    ShowFullScreenAdRunnable(AndroidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.showFullScreenAd();
    }
}
