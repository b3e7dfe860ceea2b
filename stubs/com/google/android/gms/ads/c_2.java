// Stand-in for the ad service's ad request (shrunk name c_2); no ad is fetched.
package com.google.android.gms.ads;

public class c_2 {
    /** The request builder. */
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
