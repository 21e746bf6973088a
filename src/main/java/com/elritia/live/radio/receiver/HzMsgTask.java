/*
 * Forwards a message body to the handler's listener only when the body is non-null and starts with
 * '{' and ends with '}'. Any other body is dropped without a log.
 */
package com.elritia.live.radio.receiver;

import pk.aamir.stompj.Message;

class HzMsgTask implements Runnable{

	private final Message message;
	final HzMsgHandler handler;
	
	HzMsgTask(HzMsgHandler msgHandler,Message msg){
		handler = msgHandler;
		message = msg;
	}
	@Override
	public void run() {
        String rawMessage = message.getContentAsString();
        if (rawMessage != null && rawMessage.startsWith("{") && rawMessage.endsWith("}")){
            handler.listener.onHzIdsReceived(rawMessage);
        }
	}

}
