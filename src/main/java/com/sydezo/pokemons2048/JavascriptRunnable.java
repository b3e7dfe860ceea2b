/*
 * Runs a script string in MainActivity's web view when posted to it. From KitKat on it uses
 * evaluateJavascript with no result callback; on older versions it loads the script as a
 * javascript: URL.
 */
package com.sydezo.pokemons2048;

import android.os.Build;

class JavascriptRunnable implements Runnable {
    final MainActivity activity;
    final String script;

    JavascriptRunnable(MainActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.webView.evaluateJavascript(script, null);
        } else {
            activity.webView.loadUrl("javascript:" + script);
        }
    }
}
