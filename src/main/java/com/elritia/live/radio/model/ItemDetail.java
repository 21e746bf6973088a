package com.elritia.live.radio.model;

/**
 * Describes one item. Duration, size, quality and format are kept as strings and never parsed
 * here. Index starts at 0 and enabled at false until set.
 */
public final class ItemDetail {
	private int index;
	private String title;
	private String subtitle;
	private String artist;
	private String album;
	private String duration;
	private String url;
	private String cover;
	private String lyrics;
	private String tag;
	private String pic;
	private String author;
	private String source;
	private String size;
	private String quality;
	private String format;
	private String extra;
	private boolean enabled;

	/**
	 * Index is stored without any range check; callers decide its meaning.
	 */
	public final int getIndex() {
		return this.index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final String getAlbum() {
		return this.album;
	}

	public final void setAlbum(String album) {
		this.album = album;
	}

	public final String getDuration() {
		return this.duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCover() {
		return this.cover;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public final String getTag() {
		return this.tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setPic(String pic) {
		this.pic = pic;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getSize() {
		return this.size;
	}

	public final void setSize(String size) {
		this.size = size;
	}

	public final String getQuality() {
		return this.quality;
	}

	public final void setQuality(String quality) {
		this.quality = quality;
	}

	public final String getFormat() {
		return this.format;
	}

	public final void setFormat(String format) {
		this.format = format;
	}

	public final String getExtra() {
		return this.extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
