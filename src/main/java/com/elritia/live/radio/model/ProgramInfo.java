package com.elritia.live.radio.model;

/**
 * A program row. Live and played both start false.
 */
public final class ProgramInfo extends RowHolder {
	private String title;
	private String author;
	private String cover;
	private String summary;
	private String link;
	private String duration;
	private boolean live = false;
	private boolean played = false;

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setLive(boolean live) {
		this.live = live;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final String getCover() {
		return this.cover;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final boolean isLive() {
		return this.live;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final boolean isPlayed() {
		return this.played;
	}

	/**
	 * Played can only change from false to true. No method here sets it back.
	 */
	public final void markPlayed() {
		this.played = true;
	}
}
