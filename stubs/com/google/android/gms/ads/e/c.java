// Stand-in for the ad service's rewarded video ad (shrunk name e.c); no video is fetched, a
// request loads one at once and showing it earns the reward.
package com.google.android.gms.ads.e;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.c_2;

public class c {
    private d listener;
    private boolean loaded;

    public void a(d listener) {
        this.listener = listener;
    }

    /** Loads a video. */
    public void a(String adUnitId, c_2 request) {
        loaded = true;
        if (listener != null) {
            listener.da();
        }
    }

    /** Whether a video is loaded. */
    public boolean la() {
        return loaded;
    }

    /** Shows the video, which is watched to its end. */
    public void P() {
        loaded = false;
        if (listener != null) {
            listener.a(new b_2());
            listener.R();
        }
    }

    /** Resume. */
    public void a(Context context) {
        Log.i("Ads", "Rewarded video resumed");
    }

    /** Destroy. */
    public void b(Context context) {
        Log.i("Ads", "Rewarded video destroyed");
        listener = null;
        loaded = false;
    }

    /** Pause. */
    public void c(Context context) {
        Log.i("Ads", "Rewarded video paused");
    }
}
