/*
 * Downloads the top ad's cover on a background thread and stores the decoded bitmap in
 * RadioFragment.adBitmap. It then posts an empty message to imageHandler, and HeaderHandler shows
 * the image on the handler's thread.
 */
package com.elritia.radio.profile;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class AdImageDownloader implements Runnable {
	final AdImageLoadedTask task;
	AdImageDownloader(AdImageLoadedTask task) {
        this.task = task;
    }
	@Override
	public final void run() {
		try {
			URL url = new URL(task.loader.owner.adTopItem.getCover());
			InputStream input = url.openStream();
			try {
				// decodeStream yields null for undecodable data; HeaderHandler checks for null
				// before using it.
				task.loader.owner.adBitmap = BitmapFactory
						.decodeStream(input);
			} finally {
				input.close();
			}
			// The message is sent even when decoding gave null, and the handler ignores its
			// content.
			Message message = new Message();
			task.loader.owner.imageHandler.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
