/*
 * Drives MainActivity under Robolectric and checks what it loads at start, how it handles back
 * presses and recreation, and how each bridge call reaches the ads, the share intent and the page.
 * Tests reach the bridge through the web view's registered "Android" interface. They swap the
 * private rewarded video or the interstitial for Mockito mocks whose isLoaded returns true.
 * Scripts sent to the page are captured by stepping the main looper, and analytics events and
 * errors are read back from their log tags.
 */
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
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters, because the request test compares this array element by element with what the
     * activity asked for.
     */
    static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    /**
     * setup() takes the activity through create, start and resume, so the page and the ads are
     * already requested when it returns.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void startLoadsTheGameInTheDeviceLanguageAndRequestsTheAds() {
        MainActivity activity = launch();
        ShadowWebView webView = shadowOf(activity.webView);
        // The fr-rCA locale yields lang=fr: only the language code reaches the page, and the
        // region is dropped.
        assertEquals("file:///android_asset/2048/index.html?lang=fr", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("Android") instanceof AndroidBridge);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // The rewarded video here is the activity's own, not a mock, so its load request is
        // checked through the activity's log message.
        assertTrue(logged("2048 Pokemons").contains("Load rewarded video ad;"));
        assertTrue(activity.interstitialAd.isLoading());
        assertEquals(activity.getString(R.string.interstitial_ad_id), activity.interstitialAd.getAdUnitId());
    }

    /**
     * A w600dp-h960dp screen has a smaller side of 600dp, which is enough for the banner; the next
     * test runs on Robolectric's default, smaller screen.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void bannerIsRequestedOnAScreenOfAtLeast600dp() {
        assertTrue(((AdView) launch().findViewById(R.id.adView)).isLoading());
    }

    @Test
    public void bannerIsNotRequestedOnAPhone() {
        assertFalse(((AdView) launch().findViewById(R.id.adView)).isLoading());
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
        // The fragment marks a state the start page never has. Finding it after recreation shows
        // the web view came back from saved state rather than reloading index.html.
        shadowOf(controller.get().webView).pushEntryToHistory("file:///android_asset/2048/index.html?lang=en#played");
        controller.recreate();
        assertEquals("file:///android_asset/2048/index.html?lang=en#played",
                shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void lifecycleIsHandedOnToTheRewardedVideo() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RewardedVideoAd video = mock(RewardedVideoAd.class);
        replaceVideo(activity, video);
        controller.pause().resume().destroy();
        // InOrder fails if the activity forwards pause, resume and destroy in a different order
        // from the one the controller drove.
        InOrder order = inOrder(video);
        order.verify(video).pause(activity);
        order.verify(video).resume(activity);
        order.verify(video).destroy(activity);
    }

    @Test
    public void shareAsksForStorageThenSharesTheScreenshotWhenGranted() {
        MainActivity activity = launch();
        // Storage is not yet granted, so the call only asks for both permissions under request
        // code 8889 and shares nothing.
        bridge(activity).shareScreenshot("2048", "gameover");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(8889, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Robolectric records a permission request as a started activity with this action. The
        // null that follows shows that no share intent started before the answer.
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // Registers an app that handles ACTION_SEND of image/png, so the package manager can
        // resolve the share intent.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "Sharer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/png"), sharer);
        // Granting changes only the shadow's permission state. The result callback is then called
        // by hand so the activity carries on with the share.
        shadow.grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(8889, STORAGE, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});

        Intent chooser = shadow.getNextStartedActivity();
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The text is "My result: ", then the result string, then CRLF, then a line ending in this
        // package's store link.
        assertEquals("My result: 2048\r\n2048: https://play.google.com/store/apps/details?id=com.sydezo.pokemons2048",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The tag passed to shareScreenshot becomes part of the Share event name.
        assertTrue(logged("FirebaseAnalytics").contains("Event: Share: gameover;"));
    }

    @Test
    public void deniedStorageShowsTheHintAndSharesNothing() {
        MainActivity activity = launch();
        bridge(activity).shareScreenshot("2048", "gameover");
        // One denied permission out of the two is enough for the hint to show and for nothing to
        // be shared.
        activity.onRequestPermissionsResult(8889, STORAGE, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.allow_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(logged("FirebaseAnalytics").contains("Share"));
    }

    @Test
    public void rewardedVideoUndoesTheLastMoveAndRequestsANewVideo() throws Exception {
        MainActivity activity = launch();
        // Drains the tasks queued during launch, so later calls capture only the scripts caused by
        // the steps below.
        pageScripts(activity);
        RewardedVideoAd video = loadedVideo();
        // The listener comes from the video the activity built, because the mock has none of its
        // own.
        RewardedVideoAdListener listener = replaceVideo(activity, video);
        bridge(activity).showRewardedVideo();
        verify(video).show();
        // Invokes the reward directly, as the ad SDK would after a watched video. A new video must
        // then be requested and the page told to undo.
        listener.onRewarded(null);
        verify(video).loadAd(eq(activity.getString(R.string.reward_ad_unit_id)), any(AdRequest.class));
        assertTrue(pageScripts(activity).contains("window.game.externalUndo()"));
        String events = logged("FirebaseAnalytics");
        assertTrue(events, events.contains("Event: ShowRewardedVideo;") && events.contains("Event: UndoMoveCalled;"));
    }

    @Test
    public void pageIsToldAVideoIsReadyOnlyWhenOneHasLoaded() throws Exception {
        MainActivity activity = launch();
        pageScripts(activity);
        bridge(activity).notifyRewardedLoaded();
        // With the activity's own, unloaded video, the page must not be told that a video is
        // ready.
        assertFalse(pageScripts(activity).contains("window.game.adLoaded()"));
        RewardedVideoAdListener listener = replaceVideo(activity, loadedVideo());
        bridge(activity).notifyRewardedLoaded();
        assertTrue(pageScripts(activity).contains("window.game.adLoaded()"));
        listener.onRewardedVideoAdLoaded();
        assertTrue(pageScripts(activity).contains("window.game.adLoaded()"));
    }

    @Test
    public void fullScreenAdIsShownWhenLoadedAndAnotherRequestedWhenItCloses() {
        MainActivity activity = launch();
        bridge(activity).showFullScreenAd();
        assertFalse(logged("FirebaseAnalytics").contains("ShowFullScreenAd"));
        // Taken before the swap, because a Mockito mock returns null here. The listener stays
        // attached to the activity's original ad.
        AdListener listener = activity.interstitialAd.getAdListener();
        InterstitialAd ad = mock(InterstitialAd.class);
        when(ad.isLoaded()).thenReturn(true);
        activity.interstitialAd = ad;
        bridge(activity).showFullScreenAd();
        verify(ad).show();
        assertTrue(logged("FirebaseAnalytics").contains("Event: ShowFullScreenAd;"));
        // No new ad is requested while the shown one is open. The request comes only once the
        // listener reports it closed, and it goes to whichever ad the field now holds.
        verify(ad, never()).loadAd(any());
        listener.onAdClosed();
        verify(ad).loadAd(any(AdRequest.class));
    }

    @Test
    public void pageErrorsAndFailedVideosAreLogged() {
        MainActivity activity = launch();
        bridge(activity).onError("x is not defined");
        // The listener is built directly around the activity, and the test checks only that the
        // failure code reaches the log.
        new RewardedVideoListener(activity).onRewardedVideoAdFailedToLoad(3);
        String log = logged("2048 Pokemons");
        assertTrue(log, log.contains("x is not defined"));
        assertTrue(log, log.contains("Code: 3;"));
    }

    /** Plays a video that the ad server has delivered; the tests reach no ad server. */
    static RewardedVideoAd loadedVideo() {
        RewardedVideoAd video = mock(RewardedVideoAd.class);
        when(video.isLoaded()).thenReturn(true);
        return video;
    }

    /** Puts the video in the activity's place and returns the listener that the activity set up. */
    static RewardedVideoAdListener replaceVideo(MainActivity activity, RewardedVideoAd video) throws Exception {
        // The field is private, so the name here must match MainActivity's declaration, or the
        // lookup throws NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("rewardedVideoAd");
        field.setAccessible(true);
        // The listener is read from the current video before the swap, since the mock returns
        // none.
        RewardedVideoAdListener listener = ((RewardedVideoAd) field.get(activity)).getRewardedVideoAdListener();
        field.set(activity, video);
        return listener;
    }

    static AndroidBridge bridge(MainActivity activity) {
        // This is the same instance the page calls, so a call here goes through the same path as a
        // call from JavaScript.
        return (AndroidBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /** Runs the main looper's tasks one by one and returns each script that the page was given. */
    static String pageScripts(MainActivity activity) {
        StringBuilder scripts = new StringBuilder();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // getLastEvaluatedJavascript keeps only the latest script. Reading it after every single
        // task stops earlier scripts from being overwritten unseen.
        while (!looper.isIdle()) {
            looper.runOneTask();
            scripts.append(shadowOf(activity.webView).getLastEvaluatedJavascript()).append('\n');
        }
        return scripts.toString();
    }

    static String logged(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Each message ends with ';', so a check such as "Event: ShowRewardedVideo;" matches
            // that exact event name and not a longer one that starts with it.
            log.append(item.msg).append(';');
        }
        return log.toString();
    }
}
