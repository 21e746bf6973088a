package com.elritia.radio;

import com.elritia.live.radio.model.AccountInfo;

/**
 * UI-thread end of a successful bind: the bound e-mail (bindType "1") or phone ("2") is kept on
 * the current account, where the profile page reads it, and the screen closes.
 */
final class BindResultRunnable implements Runnable {
	final WRBindAccountActivity activity;
	private final String bindType;
	private final String name;

	BindResultRunnable(WRBindAccountActivity activity, String bindType, String name) {
		this.activity = activity;
		this.bindType = bindType;
		this.name = name;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if ("1".equals(bindType)) {
			AccountInfo.current.isEmail = name;
		} else {
			AccountInfo.current.isTel = name;
		}
		WRBindAccountActivity.toastMessage(activity, "绑定成功!");
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
