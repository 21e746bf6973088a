/*
 * Passes the player's seek-complete events on to the VideoView's onSeekCompleteListener when one
 * is set.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class VideoSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoView owner;

	VideoSeekListener(VideoView owner) { this.owner = owner; }
	public final void onSeekComplete(MediaPlayer mp) {
		if (owner.onSeekCompleteListener != null) owner.onSeekCompleteListener.onSeekComplete(mp);
	}
}
