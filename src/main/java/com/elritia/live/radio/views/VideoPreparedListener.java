/*
 * When the player is prepared, sets both VideoView states to 2, posts message 0 to the shared
 * handler and starts playback. It then enables the controller, records the video's size and aspect
 * ratio, applies any pending seek, and lays out the video. The controller and overlay are shown
 * only if the surface already matches the video size.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoView owner;

	VideoPreparedListener(VideoView owner) { this.owner = owner; }
	public final void onPrepared(MediaPlayer mp) {
		owner.currentState = 2;
		owner.targetState = 2;
		VideoView.handler.sendEmptyMessage(0);
		owner.mediaPlayer.start();
		if (owner.onPreparedListener != null) owner.onPreparedListener.onPrepared(owner.mediaPlayer);
		if (owner.mediaController != null) {
			owner.mediaController.setEnabled(true);
			owner.mediaController.setSeekEnabled(owner.seekable);
		    owner.mediaController.setScaleModeListener(new PreparedSeekListener(this));
		}

		owner.videoWidth = mp.getVideoWidth();
		owner.videoHeight = mp.getVideoHeight();
		owner.defaultAspectRatio = mp.getVideoAspectRatio();
		long seekToPosition = owner.seekWhenReady;
		// A seekWhenReady of 0 means there is no pending seek.
		if (seekToPosition != 0) owner.seekTo(seekToPosition);
		// A zero width or height skips the layout and the showing of the controls.
		if (owner.videoWidth == 0 || owner.videoHeight == 0) {
			if (owner.targetState == 3) owner.start();
			return;
		}

    	owner.setVideoLayout(owner.scaleMode, owner.aspectRatio);
		// If the sizes differ, the controls are left for VideoSurfaceCallback.surfaceChanged,
		// which shows them once the sizes match and the target is 3.
		if (owner.surfaceWidth == owner.videoWidth && owner.surfaceHeight == owner.videoHeight) {
			if (owner.targetState == 3) {
				owner.start();
				if (owner.mediaController != null) owner.mediaController.show();
		    	if (owner.overlay != null) owner.overlay.show();
			} else if (!owner.isPlaying() && (seekToPosition != 0 || owner.getDuration() > 0)) {
				if (owner.mediaController != null) owner.mediaController.show(0);
		    	if (owner.overlay != null) owner.overlay.show(0);
			}
		}
	}
}
