/*
 * Receives rewarded-video events from the Google Mobile Ads SDK for MainActivity. Events that
 * touch the game are handed to runOnUiThread as small Runnables: a reward runs an undo move, a
 * load tells the page an ad is ready, and a load failure is logged. Closing the video requests the
 * next one, and the remaining callbacks do nothing.
 */
package com.sydezo.pokemons2048;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoListener implements RewardedVideoAdListener {
    MainActivity activity;

    public RewardedVideoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        activity.loadRewardedVideo();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        activity.runOnUiThread(new UndoMoveRunnable(this));
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        activity.runOnUiThread(new AdErrorRunnable(this, errorCode));
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        activity.runOnUiThread(new AdLoadedRunnable(this));
    }
}
