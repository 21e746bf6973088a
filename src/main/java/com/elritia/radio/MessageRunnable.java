package com.elritia.radio;

/**
 * UI-thread end of a failed bind request: closes the progress dialog and shows why.
 */
final class MessageRunnable implements Runnable {
	final WRBindAccountActivity activity;
	private final String message;

	MessageRunnable(WRBindAccountActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		WRBindAccountActivity.toastMessage(activity, message);
	}
}
