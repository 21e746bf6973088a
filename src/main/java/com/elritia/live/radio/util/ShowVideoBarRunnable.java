/*
 * Runnable that makes ChatInputController's faceGrid visible; since it changes a view it must run
 * on the UI thread.
 */
package com.elritia.live.radio.util;

import android.view.View;

final class ShowVideoBarRunnable implements Runnable {
	final ChatInputController controller;

	ShowVideoBarRunnable(ChatInputController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.faceGrid.setVisibility(View.VISIBLE);
	}

}
