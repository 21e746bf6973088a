package com.elritia.radio;

import com.elritia.live.radio.util.AppTools;

/**
 * UI-thread end of SubscribeTask: reports the result; a successful subscription closes the ad.
 */
final class SubscribeResultRunnable implements Runnable {
	final AdActivity activity;
	private final boolean subscribed;

	SubscribeResultRunnable(AdActivity activity, boolean subscribed) {
		this.activity = activity;
		this.subscribed = subscribed;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if (subscribed) {
			AppTools.showToast(activity, "订购成功!");
			activity.close();
		} else {
			AppTools.showToast(activity, "订购失败，请稍后再试!");
		}
	}
}
