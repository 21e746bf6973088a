/*
 * Passes surface events on to its FullVideoView. A new surface is stored, then the player is
 * attached. Each size change is recorded in surfaceWidth and surfaceHeight. Destruction is
 * ignored.
 */
package com.elritia.live.radio.views;

import android.view.SurfaceHolder;

final class FullVideoSurfaceCallback implements SurfaceHolder.Callback {
	final FullVideoView owner;
	FullVideoSurfaceCallback(FullVideoView owner) { this.owner = owner; }
	public final void surfaceDestroyed(SurfaceHolder mSurfaceHolder) {}
	public final void surfaceCreated(SurfaceHolder holder) {
		owner.surfaceHolder = holder;
		owner.attachPlayer();
	}
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		owner.surfaceWidth = width;
		owner.surfaceHeight = height;
	}	
}
