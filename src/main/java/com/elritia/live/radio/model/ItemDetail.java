/*
 * Holds one list or schedule item's values, each stored exactly as given with no parsing or
 * checks. The accessors at the end are extra names onto the same fields, so setTitle and setIiName
 * overwrite each other, and getTitle and getProgramName read the same value. All values are text
 * except index, enabled and dateInfo.
 */
package com.elritia.live.radio.model;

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
	/**
	 * Defaults to false until setEnabled is called.
	 */
	private boolean enabled;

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
	/*
	 * Schedule and on-air program fields, under the names ScheduleParser and RadioApi fill and the
	 * program rows read: ii_name is the title, ei_nicknames the subtitle, ii_image the cover,
	 * ei_image the pic, ei_account the author and the row position the index. startTime and
	 * endTime are epoch ms as text; current is "true" while on air; video ("if_vedio") is "0" for a
	 * program without video.
	 */
	public String startTime, endTime;
	private String date, current, video, uiId, progress, zbLevel, id;
	/**
	 * Defaults to false until setDateInfo is called.
	 */
	private boolean dateInfo;

	public final boolean isDateInfo() { return this.dateInfo; }
	public final void setDateInfo(boolean dateInfo) { this.dateInfo = dateInfo; }
	/**
	 * Aliases for index: setPosition and setIndex write the same field.
	 */
	public final int getPosition() { return this.index; }
	public final void setPosition(int position) { this.index = position; }
	public final String getProgramName() { return this.title; }
	public final void setIiName(String iiName) { this.title = iiName; }
	/**
	 * getDetailText reads subtitle, which setSubtitle and setEiNicknames both write.
	 */
	public final String getDetailText() { return this.subtitle; }
	public final void setEiNicknames(String eiNicknames) { this.subtitle = eiNicknames; }
	public final String getImageUrl() { return this.cover; }
	public final void setIiImage(String iiImage) { this.cover = iiImage; }
	/**
	 * getPhotoUrl reads pic, while getImageUrl above reads cover, a different field.
	 */
	public final String getPhotoUrl() { return this.pic; }
	public final void setEiImage(String eiImage) { this.pic = eiImage; }
	/**
	 * Writes author, which is read back through getAuthor.
	 */
	public final void setEiAccount(String eiAccount) { this.author = eiAccount; }
	public final void setUiId(String uiId) { this.uiId = uiId; }
	/**
	 * startTime and endTime are also public fields, so direct writes and these setters reach the
	 * same value.
	 */
	public final String getStartTime() { return this.startTime; }
	public final void setStartTime(String startTime) { this.startTime = startTime; }
	public final String getEndTime() { return this.endTime; }
	public final void setEndTime(String endTime) { this.endTime = endTime; }
	public final String getDay() { return this.date; }
	public final void setDate(String date) { this.date = date; }
	/**
	 * Both getters return current, the one value setCurrent writes.
	 */
	public final String getCurrentFlag() { return this.current; }
	public final String getPlayingFlag() { return this.current; }
	public final void setCurrent(String current) { this.current = current; }
	/**
	 * All three getters return video; getType is not a separate type field.
	 */
	public final String getLiveFlag() { return this.video; }
	public final String getVideoFlag() { return this.video; }
	public final String getType() { return this.video; }
	public final void setVideo(String video) { this.video = video; }
	public final String getProgress() { return this.progress; }
	public final void setProgress(String progress) { this.progress = progress; }
	public final String getZbLevel() { return this.zbLevel; }
	public final void setZbLevel(String zbLevel) { this.zbLevel = zbLevel; }
	/**
	 * getId and getProgramId return the same id.
	 */
	public final String getId() { return this.id; }
	public final String getProgramId() { return this.id; }
	public final void setId(String id) { this.id = id; }
}
