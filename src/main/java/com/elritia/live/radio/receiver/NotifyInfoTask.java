/*
 * Delivers a parsed chat event to the receiver's listener with code 1; notifyListener posts it to
 * the handler, so the call runs on that handler's thread.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.model.ChatEvent;

final class NotifyInfoTask implements Runnable {
	final ChatReceiver owner;
	private final ChatEvent info;

	NotifyInfoTask(ChatReceiver owner, ChatEvent info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void run() {
		owner.listener.onMessage(1, info);
	}
}
