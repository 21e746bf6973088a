/*
 * Passes the dialog's key events to a KeyHandler without the dialog argument. It returns the
 * handler's result, so the handler decides whether the key is consumed.
 */
package com.elritia.live.radio.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class VolumeKeyListener implements DialogInterface.OnKeyListener {
	final VolumeDialog owner;
	private final KeyHandler listener;

	VolumeKeyListener(VolumeDialog owner, KeyHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return listener.onKey(keyCode, event);
	}
}
