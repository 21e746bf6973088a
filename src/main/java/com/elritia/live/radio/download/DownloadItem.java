/*
 * One file found by DownloadScanner: the media file, whether it is partial (.mp3.tm) or complete
 * (.mp3), and its matching .tm.cfg file.
 */
package com.elritia.live.radio.download;

import java.io.File;

public final class DownloadItem {

	private File configFile;
	private boolean partial;
	private File mediaFile;

	/**
	 * @return the configFile
	 */
	public final File getConfigFile() {
		return configFile;
	}

	public final void setMediaFile(File mediaFile) {
		this.mediaFile = mediaFile;
	}

	public final void setPartial(boolean partial) {
		this.partial = partial;
	}

	public final void setConfigFile(File configFile) {
		this.configFile = configFile;
	}
}
