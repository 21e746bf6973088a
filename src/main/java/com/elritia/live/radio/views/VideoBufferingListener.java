/*
 * Stores each buffered percent in the VideoView, then passes it on to onBufferingUpdateListener
 * when one is set.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoView owner;

	VideoBufferingListener(VideoView owner) { this.owner = owner; }
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		owner.bufferPercentage = percent;
		if (owner.onBufferingUpdateListener != null) owner.onBufferingUpdateListener.onBufferingUpdate(mp, percent);
	}
}
