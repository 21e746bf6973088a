/*
 * Consumes every touch and does nothing else, so the row's own touch handling, clicks included,
 * never runs.
 */
package com.elritia.radio.profile;

import android.view.MotionEvent;
import android.view.View;

final class FinishedRowTouchListener implements View.OnTouchListener {
    FinishedRowTouchListener(DownLoadFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }

    final DownLoadFragment owner;
}
