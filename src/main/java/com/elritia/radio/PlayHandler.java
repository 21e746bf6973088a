package com.elritia.radio;

import android.os.Handler;
import android.os.Message;

/**
 * Installed as the shared MinVideoView's handler while the full-screen player is shown. Message
 * 1000 comes when the reopened stream is prepared; the player is then moved onto this screen's
 * surface.
 */
final class PlayHandler extends Handler {
	final WRPlayAvtivity activity;

	PlayHandler(WRPlayAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1000 && activity.videoView != null) {
			activity.videoView.attachPlayer();
		}
	}
}
