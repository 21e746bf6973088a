package com.elritia.live.radio.control;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	final MediaController controller;

	ForwardClickListener(MediaController mediaController) {
        this.controller = mediaController;
    }

    @Override
    public final void onClick(View v) {
        // interfere with the auto hide
        this.controller.resetHideTimer();

        // calc new position
        final long position = controller.mediaPlayer.getCurrentPosition();
        // Refreshed on every click. The jump is allowed only while position + 10000 is below it.
        controller.duration = controller.mediaPlayer.getDuration();
        // stay in place when the jump would pass the end
		final long forwardTo = ((position + 10000L) < controller.duration) ? (position + 10000L) : position;
		// change
		this.controller.mediaPlayer.seekTo(forwardTo);
    }
}
