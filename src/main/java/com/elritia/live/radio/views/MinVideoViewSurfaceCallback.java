/*
 * Keeps the MinVideoView's surface fields in step with its surface. The holder is stored on
 * creation and cleared on destruction. Each size change is recorded in fixedWidth and fixedHeight.
 */
package com.elritia.live.radio.views;

import android.view.SurfaceHolder;

final class MinVideoViewSurfaceCallback implements SurfaceHolder.Callback {
	final MinVideoView owner;

	MinVideoViewSurfaceCallback(MinVideoView ownerView) { this.owner = ownerView; }
	public final void surfaceDestroyed(SurfaceHolder mSurfaceHolder) {
		// A player opened later gets no display until surfaceCreated brings a new holder.
		owner.surfaceHolder = null;
	}
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		owner.fixedWidth = width;
		owner.fixedHeight = height;
	}
	public final void surfaceCreated(SurfaceHolder holder) {
		owner.surfaceHolder = holder;
		// The player is static, so a new surface goes to the one shared player if that player
		// already exists.
		if (MinVideoView.player != null) MinVideoView.player.setDisplay(owner.surfaceHolder);
	}
}
