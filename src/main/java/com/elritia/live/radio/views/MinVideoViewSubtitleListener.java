/*
 * Relays both kinds of subtitle update from the player to the MinVideoView's subtitleListener:
 * plain text, and a pixel image with its width and height. Each update is dropped while no
 * listener is set.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class MinVideoViewSubtitleListener implements MediaPlayer.OnSubtitleUpdateListener {
	final MinVideoView owner;

	MinVideoViewSubtitleListener(MinVideoView ownerView) { this.owner = ownerView; }
	public final void onSubtitleUpdate(String text) {
		if (owner.subtitleListener != null)
			owner.subtitleListener.onSubtitleUpdate(text);
	}
	public final void onSubtitleUpdate(byte[] pixels, int width, int height) {
		if (owner.subtitleListener != null)
			owner.subtitleListener.onSubtitleUpdate(pixels, width, height);
	}
}
