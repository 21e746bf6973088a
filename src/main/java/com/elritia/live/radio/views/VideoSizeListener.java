/*
 * When the video size changes, reloads the VideoView's width, height and default aspect ratio from
 * the player. It lays the video out again only when both dimensions are non-zero.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoView owner;

	VideoSizeListener(VideoView owner) { this.owner = owner; }
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		owner.videoWidth = mp.getVideoWidth();
		owner.videoHeight = mp.getVideoHeight();
		owner.defaultAspectRatio = mp.getVideoAspectRatio();
		if (owner.videoWidth != 0 && owner.videoHeight != 0) owner.setVideoLayout(owner.scaleMode, owner.aspectRatio);
	}
}
