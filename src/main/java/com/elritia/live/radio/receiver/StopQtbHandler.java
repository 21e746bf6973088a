/*
 * Clears through the listener when a message body is exactly {}, then calls onHideLoading for
 * every message whatever its body. A listener must be set before the first message.
 */
package com.elritia.live.radio.receiver;

import com.elritia.radio.profile.ChatListener;

import pk.aamir.stompj.Message;
import pk.aamir.stompj.MessageHandler;

public final class StopQtbHandler implements MessageHandler {
	public static long lastReceivedTime = 0;
	private ChatListener listener = null;

	public final void setListener(ChatListener listener){
		this.listener = listener;
	}

	@Override
	public final void onMessage(Message message) {
		if("{}".equals(message.getContentAsString()))
			listener.onClear();

		listener.onHideLoading();
	}
}
