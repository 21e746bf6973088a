package com.elritia.live.radio.model;

import java.io.Serializable;

public final class ChatEvent extends RowHolder implements Serializable {

	public int type = 0;
	public MessageInfo message = null;
	public MessageInfo reply = null;
	/** The parsed message under the name the receivers and the chat screen use: the same object as message. */
	public MessageInfo info = null;
	/** Program times handed back in a result Bundle (RadioFragment request codes 12 and 13). */
	public ItemDetail detail = null, alternateDetail = null;

	/**
	 * Message and reply are non-null as soon as construction ends.
	 */
	public ChatEvent() {
		super();
		message = new MessageInfo();
		reply = new MessageInfo();
		info = message;
	}
}
