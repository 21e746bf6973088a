/*
 * Holds the receiver, count and gift chosen for one gift and, when asked, appends them as form
 * pairs after the sender id of the account signed in at that moment.
 */
package com.elritia.radio;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.elritia.live.radio.api.ParamAppender;
import com.elritia.live.radio.model.AccountInfo;

/**
 * 赠送礼物请求的参数：送礼人、收礼人、礼物和数量。
 * 
 */
final class GiftRequestParams implements ParamAppender {

	private final String receiverId, count, giftId;

	GiftRequestParams(String receiverId, String count, String giftId) {
		this.receiverId = receiverId;
		this.count = count;
		this.giftId = giftId;
	}

	@Override
	public final List appendParams(List params) {
		// The sender is read here, when the params are appended, not when this object is built.
		params.add(new BasicNameValuePair("ui_id", AccountInfo.current.id));
		// A null receiver (no target chosen) is sent as an empty value.
		params.add(new BasicNameValuePair("target_id", receiverId == null ? "" : receiverId));
		params.add(new BasicNameValuePair("gift_id", giftId));
		params.add(new BasicNameValuePair("count", count));
		// Returns the same list it was given, with four pairs added.
		return params;
	}

}
