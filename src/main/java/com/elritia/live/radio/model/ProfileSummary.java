/*
 * Short user profile of name, intro and avatar strings with plain getters and setters and no
 * validation.
 */
package com.elritia.live.radio.model;

/**
 * 用户基本概述信息。
 * 
 */

public final class ProfileSummary {

	private String name, intro, avatar;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getIntro() {
		return intro;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

}
