package com.sydezo.pokemons2048;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript interface "Android". The page calls it on the bridge's own thread, so each call
 * is posted to the UI thread.
 */
class AndroidBridge {
    final MainActivity activity;

    AndroidBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void shareScreenshot(String resultText, String shareTag) {
        // runOnUiThread runs the task at once when called on the UI thread and otherwise queues
        // it, so page calls never touch views off the UI thread.
        activity.runOnUiThread(new ShareRunnable(this, resultText, shareTag));
    }

    @JavascriptInterface
    public void showFullScreenAd() {
        activity.runOnUiThread(new ShowFullScreenAdRunnable(this));
    }

    @JavascriptInterface
    public void showRewardedVideo() {
        activity.runOnUiThread(new ShowRewardedVideoRunnable(this));
    }

    @JavascriptInterface
    public void notifyRewardedLoaded() {
        activity.runOnUiThread(new RewardedAdLoadedRunnable(this));
    }

    /**
     * Only logs, so it stays on the bridge thread with nothing posted.
     */
    @JavascriptInterface
    public void onError(String message) {
        Log.e("2048 Pokemons", "JavaScript error: " + message);
    }
}
