package com.elritia.radio;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.elritia.live.radio.api.ParamAppender;
import com.elritia.live.radio.model.AccountInfo;

/**
 * 运营商包月订购的参数：订购项、用户和绑定的手机号。
 * 
 */
final class SubscribeParams implements ParamAppender {

	final SubscribeTask task;
	private final String subscribeId;

	SubscribeParams(SubscribeTask task, String subscribeId) {
		this.task = task;
		this.subscribeId = subscribeId;
	}

	@Override
	public final List appendParams(List params) {
		params.add(new BasicNameValuePair("subscribe_id", subscribeId));
		params.add(new BasicNameValuePair("ui_id", AccountInfo.current.id));
		params.add(new BasicNameValuePair("phone", AccountInfo.current.isTel));
		return params;
	}

}
