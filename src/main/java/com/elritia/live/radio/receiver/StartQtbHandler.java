/*
 * Calls the listener's onClear for a STOMP message only when its body is exactly {}; other bodies
 * are ignored. setListener must have run before such a message arrives.
 */
package com.elritia.live.radio.receiver;

import com.elritia.radio.profile.ChatListener;

import pk.aamir.stompj.Message;
import pk.aamir.stompj.MessageHandler;

public final class StartQtbHandler implements MessageHandler {
	public static long lastReceivedTime = 0;
	private ChatListener listener = null;

	public final void setListener(ChatListener listener){
		this.listener = listener;
	}

	@Override
	public final void onMessage(Message message) {
		if("{}".equals(message.getContentAsString()))
			listener.onClear();
	}
}
