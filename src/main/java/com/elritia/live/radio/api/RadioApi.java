package com.elritia.live.radio.api;

import android.content.Context;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.ExtendedInfo;
import com.elritia.live.radio.model.GiftItem;
import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.model.KeyValueItem;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.model.ProductItem;
import com.elritia.live.radio.model.RadioProgram;
import com.elritia.live.radio.model.ShippingAddress;
import com.elritia.live.radio.model.UserInfo;
import com.elritia.live.radio.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls of the radio server: chat, sign-in draw, programs and activities, and the account side
 * (version check, heartbeat, user tasks, binding of a sign-in service account, the profile of
 * another user, the points shop and the badge catalogue). Every reply is the envelope
 * {"status":0,"data":...} on success or {"status":1,"error":"code"} on failure. All requests block
 * the calling thread.
 */
public final class RadioApi {

	public RadioApi() {
	}

	/**
	 * POST the fields the appender adds as a UTF-8 form.
	 *
	 * @return the UTF-8 body on status 200, otherwise null
	 */
	public static String postWithParams(String url, ParamAppender appender) {
		List params = appender.appendParams(new ArrayList());
		NameValue[] values = new NameValue[params.size()];
		for (int i = 0; i < values.length; i++) {
			NameValuePair pair = (NameValuePair) params.get(i);
			values[i] = new NameValue(pair.getName(), pair.getValue());
		}
		return HttpUtils.postForm(url, values);
	}

	/**
	 * The data of a successful reply as text, or null on no reply, a failure status or bad JSON.
	 */
	static String dataOf(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			if (object.getInt("status") != 0) {
				return null;
			}
			return object.getString("data");
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 559240 when the status is 0, the server's error code when it is 1, otherwise 629145.
	 */
	static int resultCode(String json) {
		int result = 629145;
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				int status = object.getInt("status");
				if (status == 0) {
					result = 559240;
				} else if (status == 1) {
					result = Integer.parseInt(object.getString("error"));
				}
			} catch (Exception e) {
				result = 629145;
			}
		}
		return result;
	}

	/**
	 * Send a message (the feedback text) for the user to the given url.
	 *
	 * @return 559240 on success, the server error code, or 629145 when the request failed
	 */
	public int sendMessage(String url, String uiId, String content) {
		return resultCode(HttpUtils.postForm(url, new NameValue("ui_id", uiId), new NameValue("content", content)));
	}

	/**
	 * Send a note to the host of the given program.
	 */
	public static boolean sendContent(String uiId, String programId, String content) {
		String json = HttpUtils.postForm("http://mw.chat.example/message_send_host.do", new NameValue("ui_id", uiId),
				new NameValue("if_id", programId), new NameValue("content", content));
		return resultCode(json) == 559240;
	}

	/**
	 * The daily sign-in draw: phone holds "1" when the user has signed in today already, address
	 * the prize code (1..8) and zip code the amount.
	 *
	 * @return null on failure
	 */
	public static ShippingAddress fetchSignInfo(String uiId) {
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_sign.do", new NameValue("ui_id", uiId)));
		if (data == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(data);
			ShippingAddress address = new ShippingAddress();
			address.setPhone(object.getString("signed"));
			address.setAddress(object.getString("prize"));
			address.setZipCode(object.getString("count"));
			return address;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The user's result of the last grab-treasure round in extra: "1" first grabber, "2" missed,
	 * "3" round ended.
	 *
	 * @return null on failure
	 */
	public static KeyValueItem fetchQtbResult(String uiId) {
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio2014_qtb.do", new NameValue("ui_id", uiId)));
		if (data == null) {
			return null;
		}
		try {
			KeyValueItem item = new KeyValueItem();
			item.setExtra(new JSONObject(data).getString("result"));
			return item;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The program on air. Never null: code "1" when no program is on air or the request failed,
	 * otherwise "0" with the program in state.
	 */
	public static ExtendedInfo fetchItemInfo() {
		ExtendedInfo info = new ExtendedInfo();
		info.setCode("1");
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_program_current.do"));
		if (data == null) {
			return info;
		}
		try {
			JSONObject object = new JSONObject(data);
			ItemDetail detail = new ItemDetail();
			detail.setId(object.getString("if_id"));
			detail.setTitle(object.getString("ii_name"));
			detail.setIiName(object.getString("ii_name"));
			detail.setEiNicknames(object.getString("ei_nicknames"));
			detail.setStartTime(object.getString("if_starttime"));
			detail.setEndTime(object.getString("if_endtime"));
			detail.setDate(object.getString("if_date"));
			detail.setIiImage(object.getString("ii_image"));
			detail.setEiImage(object.getString("ei_image"));
			detail.setCurrent(object.getString("current"));
			detail.setEiAccount(object.getString("ei_account"));
			detail.setUiId(object.getString("ui_id"));
			detail.setVideo(object.getString("if_vedio"));
			detail.setProgress(object.getString("progress"));
			detail.setZbLevel(object.getString("zb_level"));
			info.setName(object.getString("ii_name"));
			info.state = detail;
			info.setCode("0");
		} catch (JSONException e) {
			info.state = null;
		}
		return info;
	}

	/**
	 * The activity items of one place: "1" the top banner, "0" the bottom ad. Cover is the image
	 * URL; the page URL goes to link and to duration, where ActivityClickListener reads it.
	 *
	 * @return null on failure
	 */
	public static List<RadioProgram> fetchActivities(String position) throws JSONException {
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_activity.do", new NameValue("position", position)));
		if (data == null) {
			return null;
		}
		List<RadioProgram> list = new ArrayList<RadioProgram>();
		JSONArray array = new JSONArray(data);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			RadioProgram program = new RadioProgram();
			program.setTitle(object.getString("ac_title"));
			program.setCover(object.getString("ac_image"));
			program.setLink(object.getString("ac_url"));
			program.setDuration(object.getString("ac_url"));
			list.add(program);
		}
		return list;
	}

	/**
	 * Parse a chat message: the root holds the message under "info". Never returns null; keys
	 * that are absent are left empty.
	 */
	public static ChatEvent parseUserResult(String json) throws JSONException {
		JSONObject info = new JSONObject(json).getJSONObject("info");
		ChatEvent event = new ChatEvent();
		JSONObject sender = info.optJSONObject("sender");
		if (sender == null) {
			sender = new JSONObject();
		}
		JSONObject body = info.optJSONObject("body");
		if (body == null) {
			body = new JSONObject();
		}
		UserInfo user = event.message.user;
		user.id = sender.optString("ui_id", "0");
		user.nickname = sender.optString("ui_nickname");
		user.avatar = sender.optString("ui_avatar");
		user.mobileLevel = sender.optString("mobile_level");
		user.hostLevel = sender.optString("zb_level");
		user.phoneLevel = sender.optString("phone_level");
		user.smallLevel = sender.optString("small_level");
		user.swfList = sender.optString("swf_list");
		user.skin = sender.optString("skin");
		user.extra = info.optString("extra");
		user.count = info.optString("count", "0");
		user.giftTarget = info.optString("target_nickname");
		event.message.time = info.optString("time");
		event.message.content = info.optString("content");
		event.message.contentXml = info.optString("content_xml");
		event.message.image = info.optString("image");
		event.message.fullImage = info.optString("full_image");
		event.message.recordTime = info.optString("record_time");
		event.message.targetName = info.optString("target_nickname");
		event.message.secret = info.optString("flag", "0");
		event.message.flag = event.message.secret;
		event.message.uid = info.optString("uid");
		event.message.body.category = body.optString("category");
		event.message.body.amount = body.optString("amount", "0");
		event.message.body.flowerName = body.optString("flower_name");
		event.message.body.flowerIndex = body.optString("flower_index");
		event.message.body.json = body.has("json") ? body.optString("json") : null;
		event.message.body.userId = body.optString("ui_id");
		event.message.body.nickname = body.optString("ui_nickname");
		return event;
	}

	/**
	 * Ask for the current version. Sets AppConfig.appVersionCode, apkDownloadUrl and
	 * exitAfterInstall (a forced update) from the reply; they keep their values when it fails. The
	 * signed-in user's id goes along so the server can check the session.
	 */
	public static void checkAuthAndVersion() throws JSONException {
		String uiId = AccountInfo.current == null ? "0" : AccountInfo.current.id;
		String data = dataOf(HttpUtils.postForm("http://www.app-site.example/wradio3_version.do",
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
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_task_finish.do",
				new NameValue("ui_id", AccountInfo.current.id), new NameValue("task_id", taskId)));
		if (data != null) {
			context.getSharedPreferences("task_info", Context.MODE_PRIVATE).edit().putString("task_info", data).commit();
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
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_task_list.do",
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
		context.getSharedPreferences("task_info", Context.MODE_PRIVATE).edit().putString("task_info", flags.toString()).commit();
		return list;
	}

	/**
	 * Claim the gold of a done task.
	 */
	public static boolean rewardTask(String taskId) {
		return resultCode(HttpUtils.postForm("http://radio.example/wradio3_task_reward.do",
				new NameValue("ui_id", AccountInfo.current.id), new NameValue("task_id", taskId))) == 559240;
	}

	/**
	 * The points shop as ScoreAdapter rows: name, description, icon, price the points and count the
	 * stock.
	 *
	 * @return null on failure
	 */
	public static List<GiftItem> fetchScoreItems() throws JSONException {
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_score_list.do"));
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
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_hz_list.do"));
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
		int result = resultCode(json);
		if (result == 559240) {
			try {
				AccountInfo.signIn(dataOf(json));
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
		String data = dataOf(HttpUtils.postForm("http://radio.example/wradio3_userinfo.do", new NameValue("ui_id", uiId)));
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
