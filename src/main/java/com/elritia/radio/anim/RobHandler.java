package com.elritia.radio.anim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs RobView's round on the UI thread: message 1 starts a round, message 2 moves the treasure
 * one frame.
 */
final class RobHandler extends Handler {
    final RobView view;

    RobHandler(RobView robView) {
        super(Looper.getMainLooper());
        view = robView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            view.startRound();
        } else if (message.what == 2) {
            view.nextFrame();
        }
        super.handleMessage(message);
    }
}
