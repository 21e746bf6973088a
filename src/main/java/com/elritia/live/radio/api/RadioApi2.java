package com.elritia.live.radio.api;

import android.content.Context;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.model.GiftItem;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.model.ProductItem;
import com.elritia.live.radio.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account-side calls of the radio server: version check, heartbeat, user tasks, binding of a
 * sign-in service account, the profile of another user, the points shop and the badge catalogue. Replies use the same envelope as
 * RadioApi.
 */
public final class RadioApi2 {

	public RadioApi2() {
	}

	/**
	 * Ask for the current version. Sets AppConfig.appVersionCode, apkDownloadUrl and
	 * exitAfterInstall (a forced update) from the reply; they keep their values when it fails. The
	 * signed-in user's id goes along so the server can check the session.
	 */
	public static void checkAuthAndVersion() throws JSONException {
		String uiId = AccountInfo.current == null ? "0" : AccountInfo.current.id;
		String data = RadioApi.dataOf(HttpUtils.postForm("http://www.app-site.example/wradio3_version.do",
				new NameValue("ui_id", uiId)));
		if (data != null) {
			JSONObject object = new JSONObject(data);
			AppConfig.appVersionCode = object.getString("version_code");
			AppConfig.apkDownloadUrl = object.getString("apk_url");
			AppConfig.exitAfterInstall = "1".equals(object.getString("force"));
		}
	}

	/**
	 * Tell the server that the signed-in user is still online.
	 */
	public static void sendHeartbeat() {
		if (AccountInfo.current != null) {
			HttpUtils.postForm("http://radio.example/wradio3_heartbeat.do", new NameValue("ui_id", AccountInfo.current.id));
		}
	}

	/**
	 * Report a newbie task as done ("2" profile edited, "3" avatar uploaded) and store the task
	 * flags the server returns (one character per task, '0' = not done) in prefs task_info.
	 */
	public static void checkUserTask(Context context, String taskId) {
		if (AccountInfo.current == null) {
			return;
		}
		String data = RadioApi.dataOf(HttpUtils.postForm("http://radio.example/wradio3_task_finish.do",
				new NameValue("ui_id", AccountInfo.current.id), new NameValue("task_id", taskId)));
		if (data != null) {
			context.getSharedPreferences("task_info", 0).edit().putString("task_info", data).commit();
		}
	}

	/**
	 * The newbie tasks as TaskAdapter rows: title the task id, status the name, remark, description
	 * the icon URL and price the state ("1" reward to claim, "2" open, "3" claimed). Their flags (one
	 * character per task, '0' = not done) go to prefs task_info, where the profile page's task checks
	 * read them.
	 *
	 * @return null on failure
	 */
	public static List<ProductItem> fetchTasks(Context context) throws JSONException {
		String data = RadioApi.dataOf(HttpUtils.postForm("http://radio.example/wradio3_task_list.do",
				new NameValue("ui_id", AccountInfo.current.id)));
		if (data == null) {
			return null;
		}
		List<ProductItem> list = new ArrayList<ProductItem>();
		StringBuilder flags = new StringBuilder();
		JSONArray array = new JSONArray(data);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ProductItem item = new ProductItem();
			item.setTitle(object.getString("task_id"));
			item.setStatus(object.getString("name"));
			item.setRemark(object.getString("remark"));
			item.setDescription(object.getString("icon"));
			item.setPrice(object.getString("state"));
			list.add(item);
			flags.append("2".equals(item.getPrice()) ? '0' : '1');
		}
		context.getSharedPreferences("task_info", 0).edit().putString("task_info", flags.toString()).commit();
		return list;
	}

	/**
	 * Claim the gold of a done task.
	 */
	public static boolean rewardTask(String taskId) {
		return RadioApi.resultCode(HttpUtils.postForm("http://radio.example/wradio3_task_reward.do",
				new NameValue("ui_id", AccountInfo.current.id), new NameValue("task_id", taskId))) == 559240;
	}

	/**
	 * The points shop as ScoreAdapter rows: name, description, icon, price the points and count the
	 * stock.
	 *
	 * @return null on failure
	 */
	public static List<GiftItem> fetchScoreItems() throws JSONException {
		String data = RadioApi.dataOf(HttpUtils.postForm("http://radio.example/wradio3_score_list.do"));
		if (data == null) {
			return null;
		}
		List<GiftItem> list = new ArrayList<GiftItem>();
		JSONArray array = new JSONArray(data);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			GiftItem item = new GiftItem();
			item.setName(object.getString("name"));
			item.setDescription(object.getString("description"));
			item.setIcon(object.getString("icon"));
			item.setPrice(object.getString("points"));
			item.setCount(object.getString("stock"));
			list.add(item);
		}
		return list;
	}

	/**
	 * Puts the badge catalogue into AppConfig.iconCache: a ChannelInfo per badge id, its name the
	 * id and its desc the image URL. Nothing changes when the request fails.
	 */
	public static void loadBadges() throws JSONException {
		String data = RadioApi.dataOf(HttpUtils.postForm("http://radio.example/wradio3_hz_list.do"));
		if (data == null) {
			return;
		}
		JSONArray array = new JSONArray(data);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ChannelInfo info = new ChannelInfo();
			info.setName(object.getString("hz_id"));
			info.setDesc(object.getString("hz_image"));
			AppConfig.iconCache.put(Integer.parseInt(info.getName()), info);
		}
	}

	/**
	 * Bind a sign-in service account (Weibo or Tencent) to an e-mail account, or register a new
	 * one with it. On success the returned account becomes AccountInfo.current.
	 *
	 * @return 559240 on success, the server's error code, -1 when the request failed, or 629145 when
	 *         the reply can't be read
	 */
	public static int bindOrRegister(HashMap<String, String> params) {
		NameValue[] values = new NameValue[params.size()];
		int i = 0;
		for (Iterator it = params.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry entry = (Map.Entry) it.next();
			values[i] = new NameValue((String) entry.getKey(), (String) entry.getValue());
		}
		String json = HttpUtils.postForm("http://radio.example/wradio3_bind_third.do", values);
		if (json == null) {
			return -1;
		}
		int result = RadioApi.resultCode(json);
		if (result == 559240) {
			try {
				AccountInfo.signIn(RadioApi.dataOf(json));
			} catch (JSONException e) {
				return 629145;
			}
		}
		return result;
	}

	/**
	 * Load another user's profile.
	 *
	 * @return the user, or null on failure
	 */
	public final AccountInfo loadUserInfo(String uiId) {
		String data = RadioApi.dataOf(HttpUtils.postForm("http://radio.example/wradio3_userinfo.do", new NameValue("ui_id", uiId)));
		if (data == null) {
			return null;
		}
		AccountInfo user = new AccountInfo();
		AccountInfo.parseBasicInfo(data, user);
		try {
			JSONObject object = new JSONObject(data);
			user.online = object.getString("ui_online");
			user.wealth = object.getString("ui_wealth");
			user.zbLevel = object.getString("zb_level");
			String hzIds = object.getString("hz_ids");
			if (hzIds.length() > 0) {
				user.hzIds = hzIds.split("_");
			}
		} catch (JSONException e) {
		}
		return user;
	}
}
