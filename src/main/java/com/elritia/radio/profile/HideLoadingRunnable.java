package com.elritia.radio.profile;

/**
 * Hides the loading view and sets it to GONE (8). Runs on the UI thread.
 */
final class HideLoadingRunnable implements Runnable {
	final ChatMessageHandler outer;

	HideLoadingRunnable(ChatMessageHandler handler) {
		outer = handler;
	}

	public final void run() {
		outer.host.robView.hide();
		outer.host.robView.setVisibility(8);
	}
}
