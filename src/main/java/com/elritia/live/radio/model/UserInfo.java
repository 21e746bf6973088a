package com.elritia.live.radio.model;

import java.io.Serializable;

/**
 * The user a chat message is from. mobileLevel "-1" marks a host, whose level is hostLevel; extra is
 * the gift id of a gift row or the minutes of a ban; count is numeric text.
 */
public final class UserInfo implements Serializable {

	public String id, nickname, avatar, mobileLevel, hostLevel, phoneLevel, smallLevel, swfList, extra,
			giftTarget, count, skin;

}
