/*
 * Weibo user parsed from JSON: name, id, profile image URL and gender.
 */
package com.elritia.live.radio.model;

import org.json.JSONObject;

/**
 * 微博用户。
 * 
 */

public final class WeiboUser {

	private String name, id, avatarUrl, gender;

	public static final boolean parseWeiboUser(String json, WeiboUser user) {
		try {
			JSONObject obj = new JSONObject(json);
			user.name = obj.getString("name");
			user.id = obj.getString("id");
			user.avatarUrl = obj.getString("profile_image_url");
			user.gender = obj.getString("gender");
			// True only when all four keys are read; on failure, the fields read before the error
			// remain set.
			return true;
		} catch (Exception ignore) {
			return false;
		}
	}

	public final String getName() {
		return name;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final String getGender() {
		return gender;
	}

}
