/*
 * Relays text subtitles, and pixel subtitles with their width and height, from the player to the
 * VideoView's onSubtitleUpdateListener. Each update is dropped while no listener is set.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class VideoSubtitleListener implements MediaPlayer.OnSubtitleUpdateListener {
	final VideoView owner;

	VideoSubtitleListener(VideoView owner) {
		this.owner = owner;
	}

	@Override
	public final void onSubtitleUpdate(String text) {
		if (owner.onSubtitleUpdateListener != null) owner.onSubtitleUpdateListener.onSubtitleUpdate(text);
	}

	@Override
	public final void onSubtitleUpdate(byte[] pixels, int width, int height) {
		if (owner.onSubtitleUpdateListener != null) owner.onSubtitleUpdateListener.onSubtitleUpdate(pixels, width, height);
	}
}
