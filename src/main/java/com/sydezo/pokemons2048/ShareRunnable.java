/*
 * Carries a share request's result text and tag from the bridge, and passes them to
 * MainActivity.shareScreenshot when run.
 */
package com.sydezo.pokemons2048;

class ShareRunnable implements Runnable {
    final AndroidBridge bridge;
    final String resultText;
    final String shareTag;

    ShareRunnable(AndroidBridge bridge, String resultText, String shareTag) {
        this.bridge = bridge;
        this.resultText = resultText;
        this.shareTag = shareTag;
    }

    @Override
    public void run() {
        bridge.activity.shareScreenshot(resultText, shareTag);
    }
}
