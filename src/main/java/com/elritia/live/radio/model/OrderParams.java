/*
 * Supplies the ui_id and page form fields for an order-status request. It appends them to the
 * given list and returns that same list.
 */
package com.elritia.live.radio.model;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.elritia.live.radio.api.ParamAppender;

/**
 * 发起“订单状态”请求的参数。
 * 
 */
final class OrderParams implements ParamAppender {

	private final String uiId;

	private final int page;

	OrderParams(String id, int page) {
		this.uiId = id;
		this.page = page;
	}

	@Override
	public final List appendParams(List params) {
		params.add(new BasicNameValuePair("ui_id", uiId));
		// page is sent as its decimal string.
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		return params;
	}

}
