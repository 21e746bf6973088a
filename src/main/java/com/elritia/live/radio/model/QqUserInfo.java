/*
 * QQ user profile filled from a JSON reply by parseUserInfo, which copies name, nick, openid, sex
 * and head from the reply's data object.
 */
package com.elritia.live.radio.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * QQ 用户信息。
 * 
 */

public final class QqUserInfo implements Serializable {

	private String name, nickname, openId, sex, headUrl;

	/**
	 * 解析出基本用户信息。
	 * 
	 * @param json
	 *            源数据
	 * @param user
	 *            待存储用户信息的对象
	 * @return 始终为 false
	 */
	public static final boolean parseUserInfo(String json, QqUserInfo user) {
		try {
			JSONObject obj = new JSONObject(json);
			int ret = obj.getInt("ret");
			// Only a ret of 0 fills the fields; any other ret, or an error, leaves user unchanged
			// or partly set. The result is false either way, so success shows only in the fields.
			if (ret == 0) {
				JSONObject data = obj.getJSONObject("data");
				user.name = data.getString("name");
				user.nickname = data.getString("nick");
				user.openId = data.getString("openid");
				user.sex = data.getString("sex");
				user.headUrl = data.getString("head");
			}
		} catch (Exception ignore) {
		}
		return false;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getSex() {
		return sex;
	}

	public final String getHeadUrl() {
		return headUrl;
	}

}
