// Stand-in for the ad service's banner view; no ad is fetched, a loaded banner is a plain bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the banner and shows it. */
    public void a(c_2 request) {
        setBackgroundColor(Color.rgb(70, 130, 180));
        setVisibility(VISIBLE);
    }
}
