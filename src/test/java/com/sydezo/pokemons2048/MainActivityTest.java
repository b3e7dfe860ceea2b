package com.sydezo.pokemons2048;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertTrue(logged("Ads").endsWith(
                "Rewarded video resumed;Rewarded video paused;Rewarded video resumed;Rewarded video destroyed;"));
    }

    @Test
    public void shareAsksForStorageThenSharesTheScreenshotWhenGranted() {
        MainActivity activity = launch();
        bridge(activity).shareScreenshot("2048", "gameover");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(8889, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "Sharer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/png"), sharer);
        shadow.grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(8889, STORAGE, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});

        Intent chooser = shadow.getNextStartedActivity();
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("My result: 2048\r\n2048: https://play.google.com/store/apps/details?id=com.sydezo.pokemons2048",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue(logged("FirebaseAnalytics").contains("Event: Share: gameover;"));
    }

    @Test
    public void deniedStorageShowsTheHintAndSharesNothing() {
        MainActivity activity = launch();
        bridge(activity).shareScreenshot("2048", "gameover");
        activity.onRequestPermissionsResult(8889, STORAGE, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.allow_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(logged("FirebaseAnalytics").contains("Share"));
    }

    @Test
    public void rewardedVideoUndoesTheLastMoveAndRequestsANewVideo() {
        MainActivity activity = launch();
        pageScripts(activity);
        bridge(activity).showRewardedVideo();
        String scripts = pageScripts(activity);
        assertTrue(scripts, scripts.contains("window.game.externalUndo()"));
        assertTrue(scripts, scripts.contains("window.game.adLoaded()"));
        String events = logged("FirebaseAnalytics");
        assertTrue(events, events.contains("Event: ShowRewardedVideo;") && events.contains("Event: UndoMoveCalled;"));
    }

    @Test
    public void pageAskingWhetherAVideoIsReadyIsToldItIs() {
        MainActivity activity = launch();
        pageScripts(activity);
        bridge(activity).notifyRewardedLoaded();
        assertTrue(pageScripts(activity).contains("window.game.adLoaded()"));
    }

    @Test
    public void fullScreenAdIsShownAndAnotherRequestedWhenItCloses() {
        MainActivity activity = launch();
        bridge(activity).showFullScreenAd();
        bridge(activity).showFullScreenAd();
        assertTrue(logged("FirebaseAnalytics").endsWith("Event: ShowFullScreenAd;Event: ShowFullScreenAd;"));
    }

    @Test
    public void pageErrorsAndFailedVideosAreLogged() {
        MainActivity activity = launch();
        bridge(activity).onError("x is not defined");
        new RewardedVideoListener(activity).b(3);
        String log = logged("2048 Pokemons");
        assertTrue(log, log.contains("x is not defined"));
        assertTrue(log, log.contains("Code: 3;"));
    }

    static AndroidBridge bridge(MainActivity activity) {
        return (AndroidBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /** Runs the main looper's tasks one by one and returns each script that the page was given. */
    static String pageScripts(MainActivity activity) {
        StringBuilder scripts = new StringBuilder();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            scripts.append(shadowOf(activity.webView).getLastEvaluatedJavascript()).append('\n');
        }
        return scripts.toString();
    }

    static String logged(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append(';');
        }
        return log.toString();
    }
}
