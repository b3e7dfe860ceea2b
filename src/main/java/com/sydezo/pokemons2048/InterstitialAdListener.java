/*
 * Interstitial listener for MainActivity that requests a fresh interstitial each time the shown
 * one is closed, so showFullScreenAd has another ad to show.
 */
package com.sydezo.pokemons2048;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
