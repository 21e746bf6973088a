/*
 * Channel record with name, description, tag and cover URL. tag and coverUrl can be set but have
 * no getter here, so only name and desc are read back.
 */
package com.elritia.live.radio.model;

/**
 * 频道（分类）信息。
 * 
 */

public final class ChannelInfo {

	private String name, desc, tag, coverUrl;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

}
