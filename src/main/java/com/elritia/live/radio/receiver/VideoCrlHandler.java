/*
 * Forwards every STOMP message body unchanged, as a string, to the listener's
 * onNetworkStateChanged; setListener must have been called before the first message.
 */
package com.elritia.live.radio.receiver;

import com.elritia.radio.profile.ChatListener;

import pk.aamir.stompj.Message;
import pk.aamir.stompj.MessageHandler;

public final class VideoCrlHandler implements MessageHandler {
	public static long lastReceivedTime = 0;
	private ChatListener listener = null;

	public final void setListener(ChatListener listener){
		this.listener = listener;
	}

	@Override
	public final void onMessage(Message message) {
		String msg = message.getContentAsString();
		listener.onNetworkStateChanged(msg);
	}
}
