/*
 * Holds Weibo SDK login state as one shared instance. initInstance sets up the SDK object and
 * context, authorize starts the SDK flow with WeiboAuthCallback, and the callbacks fill uid,
 * token, loggedIn and userInfo. The session persists in the "com_weibo_sdk_android" preferences,
 * which restoreSession reads back and clearSession empties.
 */
package com.elritia.live.radio.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.elritia.live.radio.model.WeiboUser;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.util.Utility;

/***
 * 微博登陆授权管理器
 * 
 * 
 */
public final class WeiboAuthManager {

	private static WeiboAuthManager instance;
	public static String apiBaseUrl = "https://api.weibo.com/2/";

	private Weibo weibo;
	private String appKey;
	/**
	 * Package-visible so WeiboAuthCallback and UserInfoCallback can write the session and user
	 * fields.
	 */
	String uid = null;
	boolean loggedIn = false;
	Oauth2AccessToken token;
	/**
	 * Set only by the three-argument constructor; restoreSession and clearSession need it, so
	 * initInstance must run before them.
	 */
	Context context;
	WeiboUser userInfo;

	private WeiboAuthManager() {
	}

	private WeiboAuthManager(Context context, String appKey, String callbackUrl) {
		this.appKey = appKey;
		weibo = Weibo.getInstance(appKey, callbackUrl);
		this.context = context;
	}

	public static final WeiboAuthManager getInstance() {
		if (instance == null) {
			instance = new WeiboAuthManager();
		}
		return instance;
	}

	public static final WeiboAuthManager initInstance(Context context, String appKey, String callbackUrl) {
		if (instance == null) {
			instance = new WeiboAuthManager(context, appKey, callbackUrl);
		}
		return instance;
	}

	public final void authorize(Context context, AuthResultListener callback) {
		this.weibo.authorize(context, new WeiboAuthCallback(this, callback));
	}

	public final void requestUserInfo(RequestListener callback) {
		// uid must hold a decimal id, as set by the login callback or restoreSession, because it
		// is parsed with Long.valueOf.
		new UsersAPI(token).show(Long.valueOf(uid), callback);
	}

	public final String getUid() {
		return uid;
	}

	public final WeiboUser getUserInfo() {
		return userInfo;
	}

	public final Oauth2AccessToken getToken() {
		return token;
	}

	public final boolean restoreSession() {

		Oauth2AccessToken oauth = new Oauth2AccessToken();
		SharedPreferences tokenPref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		oauth.setToken(tokenPref.getString("token", ""));
		oauth.setExpiresTime(tokenPref.getLong("expiresTime", 0L));
		// token is replaced even when the stored session is invalid; uid and loggedIn change only
		// when it is valid.
		token = oauth;
		if (token.isSessionValid()) {
			uid = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).getString("uid", "");
			Weibo.isWifi = Utility.isWifi(context);
			loggedIn = true;
			return true;
		}
		return false;
	}

	public final void clearSession() {
		// The in-memory token and uid are kept; only the flag and the stored preferences are
		// reset.
		loggedIn = false;
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		pref.edit().clear().commit();
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

}
