package com.elritia.radio;

/**
 * Runs the blocking request of the setting button off the UI thread: binding to an existing
 * account in bind mode, otherwise registering the profile.
 */
final class BindOrRegisterTask implements Runnable {
	final WRBindWebActivity activity;

	BindOrRegisterTask(WRBindWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int result = activity.isBind ? activity.bindEmailAccount() : activity.submitProfile();
		WRBindWebActivity.postResult(activity, result);
	}
}
