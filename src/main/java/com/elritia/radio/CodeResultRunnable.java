package com.elritia.radio;

/**
 * UI-thread end of sending an SMS code, for the bind screen or the register screen. result is the
 * code that went out, kept in verifyCode for the check on "next", or -1 when sending failed. On
 * success the send button counts down before a new code can be asked for.
 */
final class CodeResultRunnable implements Runnable {
	final WRBindAccountActivity bindActivity;
	final WRRegisterAccountActivity registerActivity;
	private final int result;

	CodeResultRunnable(WRBindAccountActivity activity, int result) {
		this.bindActivity = activity;
		this.registerActivity = null;
		this.result = result;
	}

	CodeResultRunnable(WRRegisterAccountActivity activity, int result) {
		this.bindActivity = null;
		this.registerActivity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		if (bindActivity != null) {
			bindActivity.progressDialog.dismiss();
			WRBindAccountActivity.resetSending(bindActivity);
			if (result > 0) {
				bindActivity.verifyCode = result;
				bindActivity.countdown = 60;
				bindActivity.handler.sendEmptyMessage(0);
			} else {
				WRBindAccountActivity.toastMessage(bindActivity, "验证码发送失败!");
			}
		} else {
			registerActivity.progressDialog.dismiss();
			registerActivity.sending = false;
			if (result > 0) {
				registerActivity.verifyCode = result;
				registerActivity.handler.sendMessage(registerActivity.handler.obtainMessage(0, 60, 0));
			} else {
				registerActivity.showMessage("验证码发送失败!");
			}
		}
	}
}
