package com.elritia.radio.profile;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    NoOpTouchListener(DownLoadFragment downloadfragment) {
        owner = downloadfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        motionevent.getAction();
        // Always returns true, so every touch is consumed before click handling.
        return true;
    }

    final DownLoadFragment owner;
}
