/*
 * Serializable record of a download's title, URL and size. DownloadThread fills title and URL from
 * its source, sets size to the content length and writes it into the .tm.cfg file.
 */
package com.elritia.live.radio.download;

import java.io.Serializable;

public final class DownloadInfo implements Serializable {
	private String title;
	private String url;
	private long size;

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the size
	 */
	public final long getSize() {
		return size;
	}
}
