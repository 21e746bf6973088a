/*
 * Receives game-reward STOMP messages and runs each one in a GameRewardTask on the shared
 * executor. It holds the listener that the task reads. lastMessageTime is static and shared by all
 * instances.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.profile.ChatListener;

import pk.aamir.stompj.Message;
import pk.aamir.stompj.MessageHandler;

public final class GameRewardHandler implements MessageHandler {
	public static long lastMessageTime = 0;
	ChatListener listener = null;

	public void setListener(ChatListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMessage(Message message) {
		AppConfig.apkExecutor.execute(new GameRewardTask(this, message));
	}
}
