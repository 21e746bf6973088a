/*
 * Serializable track description with title, artist, subtitle, URL, album and an int duration. The
 * fields have package access, so code in this package reads artist, subtitle, album and duration
 * directly, while only title and url have getters.
 */
package com.elritia.live.radio.model;

import java.io.Serializable;

/**
 * 媒体内容。
 * 
 */

public final class MediaTrack implements Serializable {

	String title, artist, subtitle, url, album;
	int duration;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final String getUrl() {
		return url;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final void setAlbum(String album) {
		this.album = album;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

}
