/*
 * Serializable station or list-row record with title, URL, owner, cover, description, tag,
 * subtitle, duration and an int count. All strings stay null until they are set.
 */
package com.elritia.live.radio.model;

import java.io.Serializable;

/**
 * 电台信息。
 * 
 */
public final class StationInfo implements Serializable {

	/**
	 * duration and count have setters only, and tag is read back only through getTypeId.
	 */
	private String title, url, ownerName, coverUrl, desc, tag, subtitle, duration;
	private int count;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	// the tag is the gift id ("3".."12") of a gift row
	public final String getTypeId() {
		// Returns the same string setTag stored, without parsing it.
		return tag;
	}

}
