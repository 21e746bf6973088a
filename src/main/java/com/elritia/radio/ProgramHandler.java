package com.elritia.radio;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, posted 300 ms after onCreate, starts loading the schedule.
 */
final class ProgramHandler extends Handler {
	final WRProgramActivity activity;

	ProgramHandler(WRProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadPrograms();
		}
	}
}
