package com.elritia.radio;

import android.os.Handler;
import android.os.Message;

/**
 * Installed as the shared MinVideoView's handler while the full-screen player is shown. Message
 * 1000 comes when the reopened stream is prepared; the player is then moved onto this screen's
 * surface.
 */
final class Play2Handler extends Handler {
	final WRPlay2Avtivity activity;

	Play2Handler(WRPlay2Avtivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1000 && activity.videoView != null) {
			activity.videoView.attachPlayer();
		}
	}
}
