package com.elritia.live.radio.views;

public interface PageChangeListener {
	/**
	 * Receives the index of the page the gallery is moving to.
	 */
	void onPageChanged(int page);
}
