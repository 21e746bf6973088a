/*
 * Once Vitamio has prepared the video, lets RadioFragment update the video's visibility and then
 * marks topHolder as playing.
 */
package com.elritia.radio.profile;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

final class VideoPreparedListener implements OnPreparedListener {
	final RadioFragment owner;

	VideoPreparedListener(final RadioFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onPrepared(final MediaPlayer mediaplayer) {
		owner.updateVideoVisibility();
		owner.topHolder.setPlaying(true);
	}
}
