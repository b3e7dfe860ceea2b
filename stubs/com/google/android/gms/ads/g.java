// Stand-in for the ad service's interstitial ad (shrunk name g); no ad is fetched, a request
// loads it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private a_2 listener;
    private boolean loaded;

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad. */
    public void a(c_2 request) {
        loaded = true;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad; it closes at once. */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
