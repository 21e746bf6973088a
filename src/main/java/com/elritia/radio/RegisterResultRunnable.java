package com.elritia.radio;

/**
 * UI-thread end of RegisterAccountTask. On success the progress dialog stays up until
 * BindInfoCallback has signed the new account in; a failure closes it and says why.
 */
final class RegisterResultRunnable implements Runnable {
	final WRRegisterAccountActivity activity;
	private final int result;

	RegisterResultRunnable(WRRegisterAccountActivity activity, int result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		if (result == 559240) {
			activity.showMessage("注册成功!");
		} else {
			activity.progressDialog.dismiss();
			WRRegisterAccountActivity.showRegisterError(activity, result);
		}
	}
}
