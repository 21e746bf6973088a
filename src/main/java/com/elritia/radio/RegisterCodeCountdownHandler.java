package com.elritia.radio;

import android.os.Handler;
import android.os.Message;

/**
 * Counts down on the send button once a code has gone out; arg1 holds the seconds left. At 0 the
 * button shows R.string.sendPhoneCode again, which onClick needs to send a new code.
 */
final class RegisterCodeCountdownHandler extends Handler {
	final WRRegisterAccountActivity activity;

	RegisterCodeCountdownHandler(WRRegisterAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.arg1 > 0) {
			activity.sendCodeButton.setText(msg.arg1 + "秒后重新发送");
			sendMessageDelayed(obtainMessage(0, msg.arg1 - 1, 0), 1000);
		} else {
			activity.sendCodeButton.setText(activity.getString(R.string.sendPhoneCode));
		}
	}
}
