/*
 * Runnable that makes ChatInputController's faceButton visible; since it changes a view it must
 * run on the UI thread.
 */
package com.elritia.live.radio.util;

import android.view.View;

final class ShowPlayButtonRunnable implements Runnable {
	final ChatInputController controller;

	ShowPlayButtonRunnable(ChatInputController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.faceButton.setVisibility(View.VISIBLE);
	}

}
