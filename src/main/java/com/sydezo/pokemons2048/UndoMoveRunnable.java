package com.sydezo.pokemons2048;

/**
 * Posted to the UI thread when a reward is earned, to undo the last move.
 */
class UndoMoveRunnable implements Runnable {
    final RewardedVideoListener activity;

    UndoMoveRunnable(RewardedVideoListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.undoMove();
    }
}
