package com.elritia.live.radio.views;

import com.elritia.live.radio.control.ScaleModeListener;

final class PreparedSeekListener implements ScaleModeListener {
	final VideoPreparedListener owner;

	PreparedSeekListener(VideoPreparedListener owner) { this.owner = owner; }

	// lays the video out in the mode the controller's mode button chose
	public final void onModeChanged(int mode) { owner.owner.setVideoLayout(mode, owner.owner.aspectRatio); }
}
