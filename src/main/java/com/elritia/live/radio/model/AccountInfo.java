/*
 * Holds the signed-in account as a static current instance and fills it from JSON replies. signIn
 * sets current first, then parseFullInfo copies required and optional keys and fires the reload
 * listener once the id is read. After that, signIn clears loggedIn and saves the account through
 * AppConfig. isLoggedIn, isGuest and requireLogin read current and its loggedIn flag.
 * saveLoginState reloads current from AppConfig and resets the third-party sessions and the stored
 * password.
 */
package com.elritia.live.radio.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elritia.live.radio.receiver.StompManager;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息。
 * 
 */

public final class AccountInfo implements Serializable {

	public String id = "0";
	public String nickname = "";
	public String loginName = "";
	public String avatar = "";
	public String mood = "";
	public String sex = "";
	public String description = "";
	public String birthday = "";
	public String createTime = "";
	public String level = "";
	public String constellation = "";
	public String sign = "";
	public String onlineTime = "";
	public String online = "";
	public String type = "";
	public String userName = "";
	public String wealth = "";

	public String zbLevel = "";

	public List items = new ArrayList();
	// 会员状态
	public String memState;
	// 会员到期时间
	public String memEndTime;

	public String score;

	/**
	 * The default of "0" survives when ui_istel or ui_isemail is missing from the reply.
	 */
	public String isTel = "0";

	public String isEmail = "0";

	public String unicom = null;

	public String custom = null;

	public String csId;
	/**
	 * Shared account; null makes isLoggedIn false.
	 */
	public static AccountInfo current = null;
	public String[] hzIds;

	public String sessionToken = "";
	/**
	 * Starts true: a new account is a guest. A sign-in sets it false for a member.
	 */
	public boolean loggedIn = true;

	/**
	 * Falls back to a fresh AccountInfo when AppConfig has no saved user, so current is never null
	 * afterwards.
	 */
	public static void saveLoginState(Activity activity) {
		current = AppConfig.loadUserData();
		if (current == null) {
			current = new AccountInfo();
		}
		TencentAuthManager.getInstance().clearSession();
		WeiboAuthManager.getInstance().clearSession();
		// Save credentials
		SharedPreferences prefs = activity.getSharedPreferences("user_infors", Context.MODE_PRIVATE);
		// Keeps the stored user name but blanks "pass" and records AppConfig.currentUrl under
		// "version"; commit() writes synchronously.
		String username = prefs.getString("user", "");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user", username);
		editor.putString("pass", "");
		editor.putString("version", AppConfig.currentUrl);
		editor.commit();
	}

	/**
	 * Makes the account in the data of a sign-in reply the current one, marked as a member, takes
	 * its custom menu channel and saves the session.
	 */
	public static void signIn(String data) throws JSONException {
		AccountInfo user = new AccountInfo();
		// Current before parsing: the reload listener subscribes the topics of current.id.
		current = user;
		parseFullInfo(data, user);
		user.loggedIn = false;
		AppConfig.lastChannelId = user.csId;
		AppConfig.saveUserData(user);
	}

	private static ReloadListener reloadListener;

	public static void setReloadListener(ReloadListener reloadListener) {
		AccountInfo.reloadListener = reloadListener;
	}

	/**
	 * 解析出用户信息。
	 * 
	 * @param json
	 *            返回结果
	 * @param user
	 *            待存储用户信息的对象
	 * @throws JSONException
	 */
	public static void parseFullInfo(String json, AccountInfo user) throws JSONException {

		// Keys read outside a try, ui_id through ui_online_time, are required. A missing one
		// throws JSONException out of this method and leaves the fields read before it set.
		JSONObject obj = new JSONObject(json);

		user.id = obj.getString("ui_id");
		// Runs after user.id is set and before the other fields, so a listener sees only the new
		// id filled in.
		new StompManager();
		reloadListener.onReload();
		user.nickname = obj.getString("ui_nickname");
		user.loginName = obj.getString("ui_loginname");
		user.avatar = obj.getString("ui_avatar");
		user.mood = obj.getString("ui_mood");
		user.sex = obj.getString("ui_sex");
		user.description = obj.getString("ui_description");
		user.birthday = obj.getString("ui_birthday");
		user.createTime = obj.getString("ui_createtime");
		user.level = obj.getString("ui_leval");
		user.type = obj.getString("ui_type");
		user.constellation = obj.getString("ui_constellation");
		user.sign = obj.getString("ui_sign");
		user.online = obj.getString("ui_online");
		user.onlineTime = obj.getString("ui_online_time");

		user.userName = obj.getString("ui_loginname");
		// Optional keys: a missing one is ignored and the field keeps its prior value, for example
		// null for memState on a new account.
		try {
			user.memState = obj.getString("ui_mem_state");
		} catch (Exception e) {
		}

		try {
			user.memEndTime = obj.getString("mem_end_time");
		} catch (Exception e) {
		}

		try {
			user.csId = obj.getString("cs_id");
		} catch (Exception e) {
		}
		try {
			user.score = obj.getString("ui_score");
		} catch (Exception e) {
		}

		try {
			String hzIds = obj.getString("hz_ids");
			if(AppTools.hasLength(hzIds)){
				// For example, "12_34" gives {"12", "34"}. A value rejected by AppTools.hasLength,
				// or a missing key, leaves hzIds unchanged.
				user.hzIds = hzIds.split("_");
			}
		} catch (Exception e) {
		}
		// One try covers the rest. If ui_istel is missing, isTel and isEmail keep "0" and unicom
		// and custom stay as they were, while wealth is already set. zb_level has its own try, so
		// its absence does not skip the later keys.
		try {
			user.wealth = obj.getString("ui_wealth");
			try {
				user.zbLevel = obj.getString("zb_level");
			} catch (Exception e) {
			}
			
			user.isTel = obj.getString("ui_istel");
			user.isEmail = obj.getString("ui_isemail");
			user.unicom = obj.getString("ui_unicom");
			user.custom = obj.getString("ui_custom");
		} catch (Exception e) {
		}
	}

	public static boolean isLoggedIn() {
		return current != null;
	}

	/**
	 * Reads fewer keys than parseFullInfo and never fires the reload listener. A missing required
	 * key is logged, not thrown, and leaves the fields parsed before it set.
	 */
	public static void parseBasicInfo(String json, AccountInfo user) {
		try {
			JSONObject obj = new JSONObject(json);

			user.id = obj.getString("ui_id");
			user.nickname = obj.getString("ui_nickname");
			user.loginName = obj.getString("ui_loginname");
			user.avatar = obj.getString("ui_avatar");
			user.mood = obj.getString("ui_mood");
			user.sex = obj.getString("ui_sex");
			user.description = obj.getString("ui_description");
			user.birthday = obj.getString("ui_birthday");
			user.level = obj.getString("ui_leval");
			user.type = obj.getString("ui_type");
			user.constellation = obj.getString("ui_constellation");
			user.sign = obj.getString("ui_sign");
			try {
				user.memState = obj.getString("ui_mem_state");
			} catch (Exception e) {
			}
			try {
				user.csId = obj.getString("cs_id");
			} catch (Exception e) {
			}
			try {
				user.memEndTime = obj.getString("mem_end_time");
			} catch (Exception e) {
			}
			user.userName = obj.getString("ui_loginname");
		} catch (JSONException e) {
			Log.e("AccountInfo", e.toString());
		}
	}

	/**
	 * True only when current exists with loggedIn false, the state that signIn leaves.
	 */
	public static boolean isGuest() {
		return current != null && !current.loggedIn;
	}

	/**
	 * Passes when current exists with loggedIn false. Otherwise it shows a dialog whose 登录 button
	 * opens the login screen, and it returns false at once without waiting for a choice.
	 */
	public static boolean requireLogin(Activity context) {
		if (isLoggedIn() && !current.loggedIn) {
			return true;
		}
		new AlertDialog.Builder(context)
				.setTitle("登录提示").setMessage("登录后才能操作!")
				.setPositiveButton("登录", new LoginDialogListener(context))
				.setNegativeButton("取消", null).show();
		return false;
	}

}
