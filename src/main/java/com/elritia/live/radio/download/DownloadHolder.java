/*
 * Holds a ViewHolder and a DownloadThread side by side through plain getters and setters, with no
 * constructor checks.
 */
package com.elritia.live.radio.download;

import com.elritia.live.radio.model.ViewHolder;

public final class DownloadHolder {
	private ViewHolder item;
	private DownloadThread downloader;

	public final ViewHolder getItem() {
		return item;
	}

	public final void setItem(ViewHolder item) {
		this.item = item;
	}

	public final void setDownloader(DownloadThread downloader) {
		this.downloader = downloader;
	}

	public final DownloadThread getDownloader() {
		return downloader;
	}
}
