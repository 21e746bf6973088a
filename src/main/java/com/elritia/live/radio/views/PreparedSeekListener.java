package com.elritia.live.radio.views;

import com.elritia.live.radio.control.VisibilityListener;

final class PreparedSeekListener implements VisibilityListener {
	final VideoPreparedListener owner;

	PreparedSeekListener(VideoPreparedListener owner) { this.owner = owner; }

	// lays the video out in the mode the controller's mode button chose
	public final void onModeChanged(int mode) { owner.owner.setVideoLayout(mode, owner.owner.aspectRatio); }
}
