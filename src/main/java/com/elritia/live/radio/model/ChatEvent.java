package com.elritia.live.radio.model;

import java.io.Serializable;

public final class ChatEvent extends RowHolder implements Serializable {

	public int type = 0;
	public MessageInfo message = null;
	public MessageInfo reply = null;

	/**
	 * Message and reply are non-null as soon as construction ends.
	 */
	public ChatEvent() {
		super();
		message = new MessageInfo();
		reply = new MessageInfo();
	}
}
