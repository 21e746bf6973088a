package com.elritia.radio;

import com.elritia.live.radio.model.AccountInfo;

/**
 * UI-thread end of a successful bind: the bound e-mail (flag "1") or phone (flag "2") is kept on
 * the current account, where the profile page reads it, and the screen closes.
 */
final class BindResultRunnable implements Runnable {
	final WRBindAccountActivity activity;
	private final String flag;
	private final String name;

	BindResultRunnable(WRBindAccountActivity activity, String flag, String name) {
		this.activity = activity;
		this.flag = flag;
		this.name = name;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if ("1".equals(flag)) {
			AccountInfo.current.isEmail = name;
		} else {
			AccountInfo.current.isTel = name;
		}
		WRBindAccountActivity.toastMessage(activity, "绑定成功!");
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
