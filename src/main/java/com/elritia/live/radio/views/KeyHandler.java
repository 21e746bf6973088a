/*
 * Receives key events from a dialog, without the dialog itself.
 */
package com.elritia.live.radio.views;

import android.view.KeyEvent;

public interface KeyHandler {
	boolean onKey(int keyCode, KeyEvent event);
}
