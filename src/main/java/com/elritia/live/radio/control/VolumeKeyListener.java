/*
 * Key handler that, on key-down, turns the volume up and down keys into controller volume calls
 * and reports them consumed. Every other key or action reports not handled.
 */
package com.elritia.live.radio.control;

import android.view.KeyEvent;

import com.elritia.live.radio.views.KeyHandler;

final class VolumeKeyListener implements KeyHandler {
	final MediaController controller;

	VolumeKeyListener(MediaController mediaController) {
		this.controller = mediaController;
    }

    @Override
    public final boolean onKey(int keyCode, KeyEvent event) {

        boolean handled = false;

        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN: {

            if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            	this.controller.volumeUp();
                handled = true;
            } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            	this.controller.volumeDown();
                handled = true;
            }

            break;
        }

        // Key-up of the volume keys also returns false, so only the press is consumed.
        case KeyEvent.ACTION_UP: {
            handled = false;
            break;
        }
        }
        return handled;
    }
}
