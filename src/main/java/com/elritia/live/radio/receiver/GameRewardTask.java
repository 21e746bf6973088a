/*
 * Runnable queued by GameRewardHandler on apkExecutor; run() reads the frame's body as text and
 * forwards it to the handler's listener through onWinNotice.
 */
package com.elritia.live.radio.receiver;

import pk.aamir.stompj.Message;

class GameRewardTask implements Runnable{

	private final Message message;
	final GameRewardHandler handler;
	
	GameRewardTask(GameRewardHandler msgHandler,Message msg){
		handler = msgHandler;
		message = msg;
	}
	@Override
	public void run() {
        String rawMessage = message.getContentAsString();
        	// Every body is forwarded unchecked, including null.
        	handler.listener.onWinNotice(rawMessage);

	}

}
