/*
 * Serializable radio program with URL, play count, duration, title, summary, tag, link and cover,
 * all as strings. Every field has a setter, while only cover, play count and duration are read
 * back here.
 */
package com.elritia.live.radio.model;

import java.io.Serializable;

/**
 * 电台音频内容。
 * 
 */

public final class RadioProgram implements Serializable {

	private String url, playCount, duration, title, summary, tag, link, cover;

	public final String getCover() {
		return cover;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPlayCount() {
		return playCount;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	/**
	 * Duration is kept as text, so any formatting is left to the caller.
	 */
	public final void setDuration(String duration) {
		this.duration = duration;
	}

}
