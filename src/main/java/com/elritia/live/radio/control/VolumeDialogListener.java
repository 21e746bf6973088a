/*
 * Passes the volume dialog's events on to MediaController: starting a drag resets the controller's
 * hide timer, and each change the user makes restarts the delayed hide of the volume bar and
 * applies the new level.
 */
package com.elritia.live.radio.control;

import com.elritia.live.radio.views.VolumeChangeListener;

final class VolumeDialogListener implements VolumeChangeListener {
	final MediaController controller;

	VolumeDialogListener(MediaController mediaController) {
        this.controller = mediaController;
    }

    @Override
    public final void onStartTracking() {
        this.controller.resetHideTimer();
    }

    @Override
    public final void onVolumeChanged(int progress, boolean fromUser) {
            // Changes not made by the user neither move the hide timer nor apply a volume.
            if (fromUser) {
                // Removing first keeps a single pending hide, so the volume bar closes 4000 ms
                // after the last change.
                this.controller.handler.removeMessages(MediaController.msgVolume);
                this.controller.handler.sendEmptyMessageDelayed(MediaController.msgVolume, MediaController.volumeTimeout);
                MediaController.applyVolume(this.controller, progress);
            }
    }
}
