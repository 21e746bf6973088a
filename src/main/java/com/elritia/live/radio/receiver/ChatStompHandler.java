/*
 * Receives chat-gift STOMP messages and hands each one to a ChatStompTask on the shared executor.
 * It keeps the Android Handler and the listener that the task uses to post results back.
 * lastMessageTime is static, so every instance shares it.
 */
package com.elritia.live.radio.receiver;

import android.os.Handler;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.profile.ChatListener;

import pk.aamir.stompj.Message;
import pk.aamir.stompj.MessageHandler;

public final class ChatStompHandler implements MessageHandler {
	public static long lastMessageTime = 0;
	Handler handler = null;
	ChatListener listener = null;

	public ChatStompHandler(Handler handler) {
		this.handler = handler;
		// Creating a handler resets the shared timestamp.
		lastMessageTime = System.currentTimeMillis();
	}

	public void setListener(ChatListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMessage(Message message) {
		AppConfig.apkExecutor.execute(new ChatStompTask(this, message));
	}
}
