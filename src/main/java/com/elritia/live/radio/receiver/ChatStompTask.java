/*
 * Parses one STOMP message into a ChatEvent off the main thread. If a listener is set, it posts
 * the event to the owner's Handler for delivery as a gift message. The raw body is wrapped under
 * an info key before parsing, and the event is stamped with type 5. A parse failure is logged and
 * the message dropped, not rethrown.
 */
package com.elritia.live.radio.receiver;

import android.util.Log;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.ChatEvent;

import pk.aamir.stompj.Message;

class ChatStompTask implements Runnable{

	private final Message message;
	final ChatStompHandler owner;
	// This task's own scratch buffer: the tasks run at once on apkExecutor.
	private final StringBuffer buffer = new StringBuffer();
	
	ChatStompTask(ChatStompHandler chatStompHandler,Message msg){
		owner = chatStompHandler;
		message = msg;
	}
	@Override
	public void run() {
		ChatStompHandler.lastMessageTime = System.currentTimeMillis();
        String rawMessage = message.getContentAsString();
        try {
                    
            buffer.delete(0, buffer.length());
            // For example, a body {"a":1} becomes { info:{"a":1}}, so the payload is parsed as the
            // event's info.
            buffer.append("{ info:").append(rawMessage).append("}");
            ChatEvent event = RadioApi.parseUserResult(buffer.toString());
            event.type = 5;
            if(owner.listener != null)
            	owner.handler.post(new GiftMessageNotifier(owner, event));
        } catch (Exception ex) {
            Log.e("", ex.toString());
        }
	}

}
