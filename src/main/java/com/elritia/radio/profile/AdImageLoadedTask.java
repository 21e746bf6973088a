/*
 * AdLoader runs this on the UI thread; it starts a new thread to download the top ad's cover, but
 * only when the cover URL is non-empty.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.util.AppTools;

final class AdImageLoadedTask implements Runnable {
	final AdLoader loader;
	AdImageLoadedTask(AdLoader task) {
        this.loader = task;
    }

	@Override
	public final void run() {
		if (AppTools.hasLength(loader.owner.adTopItem.getCover()))
			new Thread(new AdImageDownloader(this)).start();
	}
}
