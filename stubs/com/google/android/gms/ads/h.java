// Stand-in for the ad service's entry point (shrunk name h); no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class h {
    /** Initialises the ad service with the app id. */
    public static void a(Context context, String appId) {
        Log.i("Ads", "Initialised " + appId);
    }

    /** The rewarded video ad. */
    public static com.google.android.gms.ads.e.c a(Context context) {
        return new com.google.android.gms.ads.e.c();
    }
}
