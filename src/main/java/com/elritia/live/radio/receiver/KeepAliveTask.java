/*
 * A timer task that sends a heartbeat through RadioApi on each run. It discards any exception,
 * because an exception thrown from a TimerTask would cancel its Timer.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.api.RadioApi;

import java.util.TimerTask;

final class KeepAliveTask extends TimerTask {
	final StompManager manager;
	KeepAliveTask(StompManager stompManager) {
		super();
		manager = stompManager;
	}

	@Override
	public final void run() {
		
		try {
			RadioApi.sendHeartbeat();
		} catch (Exception exception) {
		}
	}
}
