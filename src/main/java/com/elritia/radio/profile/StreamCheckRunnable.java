package com.elritia.radio.profile;

/**
 * Runs RadioFragment.checkNetwork on the UI thread, since it shows toasts and touches the video
 * views. ChannelLoader posts it after the program has loaded.
 */
final class StreamCheckRunnable implements Runnable {
	final ChannelLoader owner;

	StreamCheckRunnable(final ChannelLoader loader) {
		owner = loader;
	}

	@Override
	public final void run() {
		owner.owner.checkNetwork();
	}
}
