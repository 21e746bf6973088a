package com.elritia.radio.profile;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.net.URL;

/**
 * Downloads the top ad cover and then asks imageHandler to show it.
 */
final class AdImageDownloader implements Runnable {
	final AdImageLoadedTask task;
	AdImageDownloader(AdImageLoadedTask task) {
        this.task = task;
    }
	@Override
	public final void run() {
		try {
			URL url = new URL(task.loader.owner.adTopItem.getCover());
			// decodeStream may give null. HeaderHandler checks for that before use.
			task.loader.owner.adBitmap = BitmapFactory
					.decodeStream(url.openStream());
			Message message = new Message();
			task.loader.owner.imageHandler.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
