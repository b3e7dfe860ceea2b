/*
 * Converts the display's shorter side from pixels to dp and truncates the result, so 1080 px at
 * density 2.625 gives 411.
 */
package com.sydezo.pokemons2048.analytics;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * The screen's smaller side in dp.
     */
    public static int getScreenSizeDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
    }
}
