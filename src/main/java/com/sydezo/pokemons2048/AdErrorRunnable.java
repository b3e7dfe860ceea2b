/*
 * Logs a rewarded-video load failure with its error code; RewardedVideoListener runs it on the UI
 * thread.
 */
package com.sydezo.pokemons2048;

import android.util.Log;

class AdErrorRunnable implements Runnable {
    final int errorCode;
    final RewardedVideoListener listener;

    AdErrorRunnable(RewardedVideoListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        Log.i("2048 Pokemons", "Error loading add! Code: " + errorCode);
    }
}
