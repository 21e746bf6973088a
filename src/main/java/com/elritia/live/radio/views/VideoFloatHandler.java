/*
 * Drives VideoFloat by message code: 1 hides it and 3 shows its progress. Code 2 posts itself
 * again every second while the float is showing.
 */
package com.elritia.live.radio.views;

import android.os.Handler;
import android.os.Message;

final class VideoFloatHandler extends Handler {
	final VideoFloat owner;

	VideoFloatHandler(VideoFloat owner) { this.owner = owner; }
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: owner.hide(); break;
			case 2: if (owner.showing) sendMessageDelayed(obtainMessage(2), 1000); break;
			case 3: owner.showProgress(); break;
		}
	}
}
