/*
 * Manages Tencent Weibo OAuth2 login as one shared instance. initInstance configures an OAuthV2
 * with callback URL and client id and secret. authorize or authorizeFromFragment then opens the
 * SDK's authorize web view for a result, and the host must forward onActivityResult here. On
 * success that call serializes the returned OAuthV2 to dataDir/oAuth.data and notifies the
 * AuthResultListener. restoreSession reads the file back, clearSession deletes it, and
 * fetchUserInfo queries the user API with the current OAuthV2.
 */
package com.elritia.live.radio.weibo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elritia.live.radio.model.QqUserInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.R;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class TencentAuthManager {

	/**
	 * Process-wide instance; whichever of getInstance or initInstance runs first decides how it is
	 * built.
	 */
	private static TencentAuthManager instance;

	private OAuthV2 oauth;
	private String dataDir;
	private String format = "json";
	/**
	 * Request code for the authorize web view; onActivityResult ignores results with any other
	 * code.
	 */
	private int requestCode = 11111;
	private boolean authorized = false;
	private ObjectOutputStream objectOutput;
	private ObjectInputStream objectInput;
	private AuthResultListener callback;

	private TencentAuthManager() {
	}

	private TencentAuthManager(String dataPath, String callbackUrl, String appKey, String appSecret) {
		this.dataDir = dataPath;
		this.oauth = new OAuthV2(callbackUrl);
		this.oauth.setClientId(appKey);
		this.oauth.setClientSecret(appSecret);
	}

	/**
	 * A first call here creates a bare instance with no OAuthV2 or data directory, and a later
	 * initInstance then returns it unchanged.
	 */
	public static TencentAuthManager getInstance() {
		if (instance == null) {
			instance = new TencentAuthManager();
		}
		return instance;
	}

	public static TencentAuthManager initInstance(String dataPath, String callbackUrl, String appKey, String appSecret) {
		if (instance == null) {
			instance = new TencentAuthManager(dataPath, callbackUrl, appKey, appSecret);
		}
		return instance;
	}

	/**
	 * 读取oAuth对象，
	 * 
	 * @param path
	 * @return
	 */
	private OAuthV2 loadOAuth(String path) {
		OAuthV2 oAuthV2 = null;
		try {
			// Same session file path that saveOAuth writes and clearSession deletes.
			File file = new File(path + "/oAuth.data");
			if (file.exists()) {

				objectInput = new ObjectInputStream(new FileInputStream(file));

				oAuthV2 = (OAuthV2) objectInput.readObject();
			}
		} catch (Exception e) {
			// Any read or cast failure yields null, so restoreSession treats it as no session.
			oAuthV2 = null;
			AppConfig.printObject(e);
		}

		return oAuthV2;
	}

	/**
	 * 保存OAuth对象
	 * 
	 * @param oAuthV2
	 * @param path
	 * @return
	 */
	private boolean saveOAuth(OAuthV2 oAuthV2, String path) {
		boolean result = false;
		try {
			File filedir = new File(path);
			if (!filedir.isDirectory()) {

				filedir.mkdirs();
			}
			File file = new File(path + "/oAuth.data");
			if (!file.exists()) {

				file.createNewFile();
			}
			// Serializes the whole OAuthV2, overwriting any earlier file.
			objectOutput = new ObjectOutputStream(new FileOutputStream(file));
			objectOutput.writeObject(oAuthV2);
			objectOutput.close();
			result = true;
		} catch (Exception e) {
			AppConfig.printObject(e);
		}

		return result;
	}

	/**
	 * 授权
	 * 
	 * @param activity
	 * @param callback
	 */
	public final void authorize(Activity activity, AuthResultListener callback) {
		this.callback = callback;
		Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
		// The OAuthV2 goes to the web view as an extra and comes back filled in through
		// onActivityResult.
		intent.putExtra("oauth", oauth);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public final void authorizeFromFragment(Fragment fragment, AuthResultListener callback) {
		this.callback = callback;
		Intent intent = new Intent(fragment.getActivity(), OAuthV2AuthorizeWebView.class);
		intent.putExtra("oauth", oauth);
		fragment.startActivityForResult(intent, requestCode);
		fragment.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * 在onActivityResult中处理
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 with the matching request code is handled; any other result returns
		// false without calling the listener.
		if (requestCode == this.requestCode && resultCode == 2) {
			OAuthV2 oauth = (OAuthV2) data.getExtras().getSerializable("oauth");
			this.oauth = oauth;

			// Status 0 counts as authorized; the returned object replaces oauth even when the
			// status is not 0.
			if (oauth.getStatus() == 0) {
				saveOAuth(oauth, dataDir);
				authorized = true;
				if (callback != null)
					callback.onResult(true);
				return true;
			}
			if (callback != null)
				callback.onResult(false);
		}
		return false;
	}

	public final boolean isAuthorized() {
		return this.authorized;
	}

	public final OAuthV2 getOAuth() {
		return oauth;
	}

	/**
	 * 恢复SESSION
	 * 
	 * @return
	 */
	public final boolean restoreSession() {
		OAuthV2 oauth = loadOAuth(this.dataDir);

		if (oauth != null && oauth.getStatus() == 0) {
			this.oauth = oauth;
			this.authorized = true;
			return true;
		}
		return false;
	}

	/**
	 * 清除SESSION
	 */
	public final void clearSession() {
		this.authorized = false;
		// Only the flag and the file are reset; getOAuth still returns the last OAuthV2.
		File file = new File(this.dataDir + "/oAuth.data");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public final QqUserInfo fetchUserInfo() {
		UserAPI userAPI = new UserAPI("2.a");
		QqUserInfo userInfo = null;
		// If info throws, null is returned; if parsing throws, a partly filled QqUserInfo is
		// returned. The connection is shut down in both cases.
		try {
			String data = userAPI.info(oauth, format);
			userInfo = new QqUserInfo();
			QqUserInfo.parseUserInfo(data, userInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
		userAPI.shutdownConnection();

		return userInfo;
	}
}
