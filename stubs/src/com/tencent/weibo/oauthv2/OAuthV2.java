// Stand-in for the Tencent Weibo SDK OAuth 2 state: holds the client settings, the token and the status.
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String redirectUri;
	private String clientId;
	private String clientSecret;
	private String accessToken;
	private String openid;
	private String expiresIn;
	// 0 = authorised; 1 = not authorised yet.
	private int status = 1;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public int getStatus() {
		return status;
	}

	public String getOpenid() {
		return openid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
