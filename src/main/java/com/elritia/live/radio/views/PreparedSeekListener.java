package com.elritia.live.radio.views;

import com.elritia.live.radio.control.VisibilityListener;

final class PreparedSeekListener implements VisibilityListener {
	final VideoPreparedListener owner;

	PreparedSeekListener(VideoPreparedListener owner) { this.owner = owner; }
}
