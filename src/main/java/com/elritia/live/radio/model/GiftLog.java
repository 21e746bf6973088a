/*
 * One gift-log row, plus fetchGiftLog. fetchGiftLog posts GiftLogParams through
 * RadioApi.postWithParams and turns each object of the reply's data array into a GiftLog with
 * read-only getters.
 */
package com.elritia.live.radio.model;

import java.util.ArrayList;
import java.util.List;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * “礼物记录”的条目。
 * 
 */

public final class GiftLog {

	// 主播名
	private String targetNickname,
	// 礼物类型
	type,
	// 送礼物时间
	createTime;

	// 用户名
	private String userNickname, gold, count, targetId;

	/**
	 * 读取礼物记录。
	 * 
	 * @param uiId
	 *            送礼用户 ID
	 * @param type
	 *            类型
	 * @param curPage
	 *            页码
	 * @return 礼物记录对象组
	 */
	public static List fetchGiftLog(String uiId, String type, int curPage) {
		// Stays null when the request or the status and data read fails, so null comes back both
		// for status 1 and for such failures; an empty data array gives an empty list.
		List array = null;
		try {

			String json = RadioApi.postWithParams("http://ur.iwreader.com/wradio3_giftlog", new GiftLogParams(uiId, type, curPage));
			JSONObject root = new JSONObject(json);

			// status 为 1 时返回 null
			int status = root.getInt("status");
			if (status == 1)
				return null;

			JSONArray list = root.getJSONArray("data");
			int count = list.length();
			array = new ArrayList();

			// For example, three rows where the third lacks gl_gold return a list of the first
			// two, and the error goes to AppConfig.logObject.
			for (int i = 0; i < count; i++) {
				JSONObject item = list.getJSONObject(i);
				GiftLog log = new GiftLog();

				log.count = item.getString("gl_count");
				log.createTime = item.getString("gl_createtime");
				log.gold = item.getString("gl_gold");
				// targetId is kept but has no getter.
				log.targetId = item.getString("target_id");
				log.targetNickname = item.getString("target_nickname");
				log.type = item.getString("gl_type");
				log.userNickname = item.getString("ui_nickname");

				array.add(log);
			}
		} catch (Exception e) {
			// 解析条目时出错则返回已读取的部分
			AppConfig.logObject(e);
		}
		return array;
	}

	public final String getUserNickname() {
		return userNickname;
	}

	public final String getTargetNickname() {
		return targetNickname;
	}

	public final String getGold() {
		return gold;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final String getCount() {
		return count;
	}

	public final String getType() {
		return type;
	}

}
