/*
 * Tells the receiver's listener, with code 2 and no event, that a new ChatInfo was stored.
 */
package com.elritia.live.radio.receiver;

final class NotifyConnectedTask implements Runnable {
	final ChatReceiver owner;

	NotifyConnectedTask(ChatReceiver owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.listener.onMessage(2, null);
	}
}
