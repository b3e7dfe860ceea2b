/*
 * Run on the UI thread after a rewarded video grants its reward; it triggers
 * MainActivity.undoMove.
 */
package com.sydezo.pokemons2048;

class UndoMoveRunnable implements Runnable {
    final RewardedVideoListener listener;

    UndoMoveRunnable(RewardedVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.undoMove();
    }
}
