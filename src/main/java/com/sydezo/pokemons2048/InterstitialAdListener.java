package com.sydezo.pokemons2048;

import com.google.android.gms.ads.c_2;

class InterstitialAdListener extends com.google.android.gms.ads.a_2 {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Requests a new interstitial each time this callback fires, so one is ready for the next
     * show.
     */
    @Override
    public void a() {
        c_2 newAd = new c_2.a_2().a();
        activity.interstitialAd.a(newAd);
    }
}
