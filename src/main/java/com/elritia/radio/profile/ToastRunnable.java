/*
 * Shows a fixed text as a long toast on the host's activity. ChatMessageHandler posts it to the UI
 * thread for win notices.
 */
package com.elritia.radio.profile;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final ChatMessageHandler outer;
	private final String message;

	ToastRunnable(ChatMessageHandler handler, String text) {
		outer = handler;
		message = text;
	}

	public final void run() {
		Toast.makeText(outer.host.getActivity(), message, Toast.LENGTH_LONG).show();
	}
}
