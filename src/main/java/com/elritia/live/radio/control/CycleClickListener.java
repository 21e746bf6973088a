/*
 * Each click applies the next scale mode in the cycle 0, 1, 2. It updates the controller's mode
 * button, tells any ScaleModeListener, and stores the mode in the shared CachePaths.cacheVersion.
 */
package com.elritia.live.radio.control;

import android.view.View;

import com.elritia.live.radio.util.CachePaths;

final class CycleClickListener implements View.OnClickListener {
	final MediaController controller;
	/**
	 * Next mode to apply, seeded from the stored value, so a stored 1 makes the first click apply
	 * 1.
	 */
	int mode;

	CycleClickListener(MediaController mediaController) {
        this.controller = mediaController;
        mode = CachePaths.cacheVersion;
    }

    @Override
    public final void onClick(View v) {
        if (mode > 2) {
            mode = 0;
        }

        this.controller.updateMaxButton(mode);

        ScaleModeListener listener = controller.scaleModeListener;
        if (listener != null) {
            listener.onModeChanged(mode);
        }

        // finally change the mode
        CachePaths.cacheVersion = mode;
        mode++;
    }
}
