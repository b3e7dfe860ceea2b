// Stand-in for the ad service's rewarded video listener (shrunk name e.d).
package com.google.android.gms.ads.e;

public interface d {
    void I();

    void J();

    void L();

    /** The video was closed. */
    void R();

    void S();

    /** The reward was earned. */
    void a(b_2 rewardItem);

    /** The video failed to load. */
    void b(int errorCode);

    /** A video has loaded. */
    void da();
}
