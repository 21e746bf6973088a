/*
 * Passes the player's seek-complete events on to the MinVideoView's seekCompleteListener, and does
 * nothing while none is set.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class MinVideoViewSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final MinVideoView owner;

	MinVideoViewSeekListener(MinVideoView ownerView) { this.owner = ownerView; }
	public final void onSeekComplete(MediaPlayer mp) {
		if (owner.seekCompleteListener != null)
			owner.seekCompleteListener.onSeekComplete(mp);
	}
}
