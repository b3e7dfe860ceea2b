/*
 * Keeps one static FirebaseAnalytics instance and logs named events through it with an empty
 * parameter bundle. init must run before logEvent, which uses the instance that init stores.
 */
package com.sydezo.pokemons2048.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private static FirebaseAnalytics analytics;

    public static void init(Activity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public static void logEvent(String eventName) {
        Bundle bundle = new Bundle();
        analytics.logEvent(eventName, bundle);
    }
}
