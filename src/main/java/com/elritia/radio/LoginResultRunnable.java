package com.elritia.radio;

import com.elritia.live.radio.util.AppTools;

/**
 * UI-thread end of LoginTask: closes the screen on success, otherwise shows why and stays.
 */
final class LoginResultRunnable implements Runnable {
	final WRLoginActivity activity;
	private final String message;

	LoginResultRunnable(WRLoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if (message == null) {
			activity.close();
		} else {
			AppTools.showToast(activity, message);
		}
	}
}
