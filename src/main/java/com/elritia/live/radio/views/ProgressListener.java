package com.elritia.live.radio.views;

public interface ProgressListener {
	/**
	 * Receives progress as a count of seconds.
	 */
	void onProgress(int seconds);
}
