package com.elritia.live.radio.model;

import java.io.Serializable;

/**
 * One parsed chat message. sender is the same object as user; flag is the private flag ("1")
 * and uid the target user id. body holds the gift and reward fields.
 */
public final class MessageInfo implements Serializable {

	public UserInfo user = new UserInfo();
	public UserInfo sender = user;
	public String time, image, fullImage, recordTime, targetName, secret, content, contentXml, flag, uid;
	public Body body = new Body();

	public static final class Body implements Serializable {
		public String category, amount, flowerName, flowerIndex, json, userId, nickname;
	}
}
