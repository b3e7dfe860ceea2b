// Stand-in for the ad service's ad listener base class (shrunk name a_2).
package com.google.android.gms.ads;

public class a_2 {
    /** The ad was closed. */
    public void a() {
    }
}
