/*
 * Runs off the receiving thread for each incoming STOMP message, reading its wradio.type property
 * and turning chat_room and chat_cmd payloads into events for ChatReceiver's listener. Room
 * messages and most commands go through notifyListener. Command 0 replaces the shared
 * ChatInfo.instance, and command 5 posts a room event to the owner's handler itself. Listener
 * calls are posted to that handler rather than made on this thread.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.ChatInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

import pk.aamir.stompj.Message;

final class MessageDispatchTask implements Runnable {
	final ChatReceiver owner;
	private final Message message;
	// This task's own scratch buffer: the tasks run at once on apkExecutor.
	private final StringBuffer buffer = new StringBuffer();

	MessageDispatchTask(ChatReceiver owner, Message message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		// Stamped before any parsing, so even messages that are dropped or fail to parse refresh
		// the last-activity time.
		ChatReceiver.lastMessageTime = System.currentTimeMillis();
		try{
			String category = this.message.getProperty("wradio.type");
			// Messages with no type property, or an empty one, are ignored.
			if(!AppTools.hasLength(category)) return;
			try {
				String msg = this.message.getContentAsString();
				if (category.equals("chat_room")) {
					owner.notifyListener(msg, 0);
				} else if (category.equals("chat_cmd")) {
					// A missing or non-numeric cmd_type throws NumberFormatException, which the
					// inner catch logs. Command types map to event types as 1 to 1, 2 to 2, 4 to
					// 3, 5 to 4 and 6 to 5; any other value, 3 included, does nothing.
					int cmdType = Integer.valueOf(this.message.getProperty("wradio.cmd_type"));
					msg = this.message.getContentAsString();
					switch (cmdType) {
						case 0:
							ChatInfo info = ChatInfo.parse(msg);
							// The connected notice is posted only when the parsed info differs, by
							// equals, from the stored instance, so a repeated identical config
							// stays silent.
							if(info != null && !info.equals(ChatInfo.instance)){
								ChatInfo.instance = info;
								owner.handler.post(new NotifyConnectedTask(owner));
							}
							break;
						case 1:
							owner.notifyListener(msg, 1);
							break;
						case 2:
							// The raw payload is wrapped as the value of an info key before
							// parsing, e.g. {"a":1} becomes { info:{"a":1}}.
							buffer.delete(0, buffer.length());
							buffer.append("{ info:").append(msg).append("}");
							owner.notifyListener(buffer.toString(), 2);
							break;
						case 4:
							buffer.delete(0, buffer.length());
							buffer.append("{ info:").append(msg).append("}");
							owner.notifyListener(buffer.toString(), 3);
							break;
						case 5:
							buffer.delete(0, buffer.length());
							buffer.append("{ info:").append(msg).append("}");
							// Unlike the other commands this does not go through notifyListener,
							// so the flag filter is skipped and the event goes out as a
							// NotifyRoomTask with type 4.
							ChatEvent event = RadioApi.parseUserResult(buffer.toString());
							if(event != null) {
								event.type = 4;
								owner.handler.post(new NotifyRoomTask(owner, event));
							}
							break;
						case 6:
							buffer.delete(0, buffer.length());
							buffer.append("{ info:").append(msg).append("}");
							owner.notifyListener(buffer.toString(), 5);
							break;
					}
				}
			} catch (Exception ex) {
				// Parse failures and bad cmd_type values are logged here with the _onMessage()
				// suffix; the outer catch swallows anything else, such as a failure while reading
				// the type property.
				AppConfig.logObject(ex.toString() + "_onMessage()");
			}
		}catch(Exception e){

		}
	}
}
