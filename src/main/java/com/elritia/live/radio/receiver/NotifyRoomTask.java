/*
 * Delivers a room event, built from command 5 with event type 4, to the receiver's listener as
 * code 3 on the handler's thread.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.model.ChatEvent;

final class NotifyRoomTask implements Runnable {
	final ChatReceiver owner;
	private final ChatEvent room;

	NotifyRoomTask(ChatReceiver owner, ChatEvent room) {
		this.owner = owner;
		this.room = room;
	}

	@Override
	public final void run() {
		owner.listener.onMessage(3, room);
	}
}
