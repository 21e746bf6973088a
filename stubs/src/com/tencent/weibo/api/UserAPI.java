// Stand-in for the Tencent Weibo SDK user API: the service is not available, so info throws.
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class UserAPI {

	private final String oauthVersion;

	public UserAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	public String info(OAuthV2 oAuth, String format) throws Exception {
		throw new Exception("Tencent Weibo user/info is not available");
	}

	public void shutdownConnection() {
	}
}
