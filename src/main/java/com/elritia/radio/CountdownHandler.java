package com.elritia.radio;

import android.os.Handler;
import android.os.Message;

/**
 * Ticks once a second while activity.countdown runs down, showing the seconds left on the send
 * button. At 0 the button shows R.string.sendPhoneCode again, which onClick needs to send a new code.
 */
final class CountdownHandler extends Handler {
	final WRBindAccountActivity activity;

	CountdownHandler(WRBindAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.countdown > 0) {
			activity.sendCodeButton.setText(activity.countdown + "秒后重新发送");
			activity.countdown--;
			sendEmptyMessageDelayed(0, 1000);
		} else {
			activity.sendCodeButton.setText(activity.getString(R.string.sendPhoneCode));
		}
	}
}
