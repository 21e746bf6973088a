/*
 * Handler that blocks its looper thread for three seconds before it passes each message to default
 * handling.
 */
package com.elritia.live.radio.views;

import android.os.Handler;
import android.os.Message;

final class PullListHandler extends Handler {
	final PullListView list;

	PullListHandler(PullListView list) { this.list = list; }
	public void handleMessage(Message msg) {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
}
