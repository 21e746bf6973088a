package com.elritia.live.radio.control;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {
	final MediaController controller;

	RewindClickListener(MediaController mediaController) {
		this.controller = mediaController;
    }

    /**
     * Jumps back 10000; at 10000 or less the position is kept rather than set to 0, e.g. 7000
     * stays 7000.
     */
    @Override
    public final void onClick(View v) {
    	// interfere with the auto hide
        this.controller.resetHideTimer();
        // calc new position
        final long position = controller.mediaPlayer.getCurrentPosition();
        // cannot rewind past beginning
	    final long rewindTo = (position - 10000L > 0) ? (position - 10000) : position;
		// change
	    this.controller.mediaPlayer.seekTo(rewindTo);
    }
}
