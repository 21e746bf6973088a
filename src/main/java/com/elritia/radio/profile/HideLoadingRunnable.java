package com.elritia.radio.profile;

import android.view.View;

/**
 * Hides the loading view and sets it to GONE. Runs on the UI thread.
 */
final class HideLoadingRunnable implements Runnable {
	final ChatMessageHandler outer;

	HideLoadingRunnable(ChatMessageHandler handler) {
		outer = handler;
	}

	public final void run() {
		outer.host.robView.hide();
		outer.host.robView.setVisibility(View.GONE);
	}
}
