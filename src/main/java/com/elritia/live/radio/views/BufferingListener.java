package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final MinVideoView owner;

	BufferingListener(MinVideoView ownerView) { this.owner = ownerView; }
	/**
	 * Stores the buffered percent in bufferPercentage first, then forwards it if a listener is set.
	 */
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		owner.bufferPercentage = percent;
		if (owner.bufferingListener != null)
			owner.bufferingListener.onBufferingUpdate(mp, percent);
	}
}
