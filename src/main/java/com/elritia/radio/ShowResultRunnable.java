package com.elritia.radio;

/**
 * UI-thread end of BindOrRegisterTask: closes the progress dialog and shows the result code.
 */
final class ShowResultRunnable implements Runnable {
	final WRBindWebActivity activity;
	private final int result;

	ShowResultRunnable(WRBindWebActivity activity, int result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		activity.showResult(result);
	}
}
