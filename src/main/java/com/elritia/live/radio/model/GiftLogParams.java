/*
 * Supplies the ui_id, type and page form fields for a gift-log request. It appends them to the
 * caller's list and returns that same list.
 */
package com.elritia.live.radio.model;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.elritia.live.radio.api.ParamAppender;

/**
 * 发起礼物记录请求的参数。
 * 
 */
final class GiftLogParams implements ParamAppender {

	private final String uiId, type;

	private final int page;

	GiftLogParams(String id, String type, int page) {
		this.uiId = id;
		this.type = type;
		this.page = page;
	}

	@Override
	public final List appendParams(List params) {
		params.add(new BasicNameValuePair("ui_id", uiId));
		params.add(new BasicNameValuePair("type", type));
		// page goes out as its decimal string, for example 3 becomes "3".
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		return params;
	}

}
