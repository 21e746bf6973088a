// Stand-in for the Sina Weibo SDK access token: holds the token and its expiry time.
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * expiresIn is in seconds from now; null or "0" leaves no expiry time.
	 */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		if (expiresIn != null && !expiresIn.equals("0"))
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	/**
	 * A non-empty token that has not expired.
	 */
	public boolean isSessionValid() {
		return token != null && token.length() > 0 && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
