// Stand-in for the ad service's reward item (shrunk name e.b_2).
package com.google.android.gms.ads.e;

public class b_2 {
}
