/*
 * Ties the VideoView's player to its surface. On creation the holder is stored, then a player in
 * state 6 with target 7 is attached and resumed; otherwise the video is opened again. A size
 * change that matches the video while the target is 3 applies a pending seek and shows the
 * controls again.
 */
package com.elritia.live.radio.views;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final VideoView owner;

	VideoSurfaceCallback(VideoView owner) { this.owner = owner; }
	public final void surfaceDestroyed(SurfaceHolder holder) {
		owner.surfaceHolder = null;
		if (owner.mediaController != null) owner.mediaController.hide();
		if (owner.overlay != null) owner.overlay.hide();
		// State 6 keeps the player alive, so surfaceCreated can attach it again.
		if (owner.currentState != 6) owner.release();
	}
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		owner.surfaceWidth = w;
		owner.surfaceHeight = h;
		boolean isValidState = owner.targetState == 3;
		boolean hasValidSize = owner.videoWidth == w && owner.videoHeight == h;
		if (owner.mediaPlayer != null && isValidState && hasValidSize) {
			if (owner.seekWhenReady != 0) owner.seekTo(owner.seekWhenReady);
			if (owner.mediaController != null && owner.overlay != null){
				if (owner.mediaController.isShowing() && owner.overlay.isShowing()){
					owner.mediaController.hide();
					owner.overlay.hide();
				}
				owner.mediaController.show();
				owner.overlay.show();
			}
		}
	}
	public final void surfaceCreated(SurfaceHolder holder) {
		owner.surfaceHolder = holder;
		boolean shouldAttach = owner.mediaPlayer != null && owner.currentState == 6 && owner.targetState == 7;
		if (shouldAttach) {
			owner.mediaPlayer.setDisplay(owner.surfaceHolder);
			owner.resumePlayback();
		} else {
			owner.openVideo();
		}
	}
}
