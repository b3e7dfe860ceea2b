package com.sydezo.pokemons2048;

/**
 * Forwards rewarded-video events to the activity on the UI thread; callbacks with empty bodies are
 * ignored.
 */
public class RewardedVideoListener implements com.google.android.gms.ads.e.d {
    MainActivity activity;

    public RewardedVideoListener(MainActivity context) {
        this.activity = context;
    }

    @Override
    public void I() {

    }

    @Override
    public void J() {

    }

    @Override
    public void L() {

    }

    /**
     * Reloads after this callback so that another rewarded video is ready.
     */
    @Override
    public void R() {
        activity.loadRewardedVideo();
    }

    @Override
    public void S() {

    }

    @Override
    public void a(com.google.android.gms.ads.e.b_2 rewardItem) {
        activity.runOnUiThread(new UndoMoveRunnable(this));
    }

    @Override
    public void b(int errorCode) {
        activity.runOnUiThread(new AdErrorRunnable(this, errorCode));
    }

    @Override
    public void da() {
        activity.runOnUiThread(new AdLoadedRunnable(this));
    }
}
