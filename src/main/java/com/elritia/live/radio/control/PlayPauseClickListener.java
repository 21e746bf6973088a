/*
 * On click, toggles play or pause through the controller, then calls show(5000) on it.
 */
package com.elritia.live.radio.control;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
	final MediaController controller;

	PlayPauseClickListener(MediaController mediaController) {
        this.controller = mediaController;
    }

    @Override
    public final void onClick(View v) {
        this.controller.togglePlayPause();
        this.controller.show(5000);
    }
}
