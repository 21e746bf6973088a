package com.elritia.live.radio.receiver;

import pk.aamir.stompj.Message;

class StatusMsgTask implements Runnable{

	private final Message message;
	final StatusMsgHandler handler;
	
	StatusMsgTask(StatusMsgHandler statusMsgHandler,Message msg){
		handler = statusMsgHandler;
		message = msg;
	}
	@Override
	public void run() {
        String rawMessage = message.getContentAsString();
        // Null bodies, and bodies not wrapped in braces, are dropped silently.
        if (rawMessage != null && rawMessage.startsWith("{") && rawMessage.endsWith("}")){
            handler.listener.onHzIdsReceived(rawMessage);
        }
	}

}
