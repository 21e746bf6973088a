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

	/*
	 * As a download: link is the download URL, the key of DownloadScanner.entries, whose md5 names
	 * the files. downloading is true while the download runs; the thread stops once it is false.
	 * resumeTask() marks the stopped download to continue from its partial file.
	 */
	private String id, fileName, radio;
	private boolean downloading = false, resumable = false;

	public final String getUrl() { return this.link; }
	public final void setUrl(String url) { this.link = url; }
	public final String getId() { return this.id; }
	public final void setId(String id) { this.id = id; }
	public final void setFileName(String fileName) { this.fileName = fileName; }
	public final void setRadio(String radio) { this.radio = radio; }
	public final boolean isDownloading() { return this.downloading; }
	public final void setDownloading(boolean downloading) { this.downloading = downloading; }
	public final void resumeTask() { this.resumable = true; }
	public final boolean isResumable() { return this.resumable; }
}
