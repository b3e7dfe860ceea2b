/*
 * Calls notifyRewardedLoaded on the bridge's activity, which sends the ready notice only if a
 * rewarded video is loaded.
 */
package com.sydezo.pokemons2048;

class RewardedAdLoadedRunnable implements Runnable {
    final AndroidBridge bridge;

    RewardedAdLoadedRunnable(AndroidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.notifyRewardedLoaded();
    }
}
