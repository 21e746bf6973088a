package com.elritia.live.radio.receiver;

import android.os.Handler;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.profile.ChatListener;

import org.json.JSONException;

import pk.aamir.stompj.Message;
import pk.aamir.stompj.MessageHandler;

/**
 * onMessage only queues work on apkExecutor. Parsing happens there, and listener calls are posted
 * to handler.
 */
public final class ChatReceiver implements MessageHandler {
	public static long lastMessageTime = 0;
	Handler handler = null;

	ChatListener listener = null;

	public ChatReceiver(Handler handler){
		this.handler = handler;
		// Construction counts as activity; each dispatched message updates this time again.
		ChatReceiver.lastMessageTime = System.currentTimeMillis();
	}

	/**
	 * msgType is stored as event.type. The event reaches the listener through handler only
	 * when a listener is set at call time.
	 */
	final void notifyListener(String roomPlain, int msgType) throws JSONException {
		ChatEvent event = RadioApi.parseUserResult(roomPlain);
		event.type = msgType;
		// flagged type-1 messages that concern neither the logged-in user as target nor as sender are skipped
		if (msgType == 1 && AccountInfo.isLoggedIn() && event != null && "1".equals(event.info.flag) && !event.info.uid.equals(AccountInfo.current.id) && !event.info.sender.id.equals(AccountInfo.current.id))
			return;
		if(listener != null)
			this.handler.post(new NotifyInfoTask(this, event));
	}

	public final void setListener(ChatListener listener){
		this.listener = listener;
	}

	@Override
	public final void onMessage(Message message) {
		AppConfig.apkExecutor.execute(new MessageDispatchTask(this, message));
	}
 }
