// Stand-in for the Sina Weibo SDK users API (the service can't be had here): show answers the account that signed in
// with that uid through the stand-in Weibo.authorize.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		String name = Weibo.accountName(uid);
		if (name == null) {
			listener.onError(new WeiboException("no such user: " + uid));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("id", String.valueOf(uid)).put("name", name).put("profile_image_url", "")
					.put("gender", "n").toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.toString()));
		}
	}
}
