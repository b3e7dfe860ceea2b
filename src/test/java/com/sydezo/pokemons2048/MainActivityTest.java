package com.sydezo.pokemons2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void startLoadsTheGameInTheDeviceLanguageAndTellsItTheVideoIsReady() {
        MainActivity activity = launch();
        ShadowWebView webView = shadowOf(activity.webView);
        assertEquals("file:///android_asset/2048/index.html?lang=fr", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("Android") instanceof AndroidBridge);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getLastEvaluatedJavascript().contains("window.game.adLoaded()"));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void bannerIsLoadedOnAScreenOfAtLeast600dp() {
        assertEquals(View.VISIBLE, launch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerStaysGoneOnAPhone() {
        assertEquals(View.GONE, launch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedActivityRestoresTheWebViewWithoutLoadingTheStartPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get().webView).pushEntryToHistory("file:///android_asset/2048/index.html?lang=en#played");
        controller.recreate();
        assertEquals("file:///android_asset/2048/index.html?lang=en#played",
                shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void lifecycleIsHandedOnToTheRewardedVideo() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume().destroy();
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            log += item.msg + ";";
        }
        assertTrue(log, log.endsWith("Rewarded video resumed;Rewarded video paused;Rewarded video resumed;Rewarded video destroyed;"));
    }
}
