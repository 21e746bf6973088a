// Stand-in for the Tencent Weibo SDK user API (the service can't be had here): info answers the account that the
// stand-in OAuthV2AuthorizeWebView authorised for that OAuthV2.
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.json.JSONObject;

public class UserAPI {

	public UserAPI(String oauthVersion) {
	}

	public String info(OAuthV2 oAuth, String format) throws Exception {
		String name = OAuthV2AuthorizeWebView.accountName(oAuth.getOpenid());
		if (name == null) {
			throw new Exception("not authorised");
		}
		return new JSONObject().put("ret", 0).put("data", new JSONObject().put("name", name).put("nick", name)
				.put("openid", oAuth.getOpenid()).put("sex", "0").put("head", "")).toString();
	}

	public void shutdownConnection() {
	}
}
