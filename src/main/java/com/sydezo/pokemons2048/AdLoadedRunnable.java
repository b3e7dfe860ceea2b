/*
 * Run on the UI thread by RewardedVideoListener to tell the game page that a rewarded video
 * loaded.
 */
package com.sydezo.pokemons2048;

class AdLoadedRunnable implements Runnable {
    final RewardedVideoListener listener;

    AdLoadedRunnable(RewardedVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.notifyAdLoaded();
    }
}
