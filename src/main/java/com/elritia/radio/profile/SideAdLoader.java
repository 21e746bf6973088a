/*
 * Runs on its own thread to download the bottom ad's cover into RadioFragment.sideAdBitmap. When a
 * usable bitmap exists, it shares the bitmap with the application object, sets hasAdBitmap and
 * posts AdDisplayTask to the UI thread.
 */
package com.elritia.radio.profile;

import android.graphics.BitmapFactory;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class SideAdLoader implements Runnable {
	final AdLoader loader;
	SideAdLoader(final AdLoader loader) {
        this.loader = loader;
    }

	@Override
	public final void run() {
		// An empty cover URL skips the download but not the check below.
		if (AppTools.hasLength(loader.owner.adBottomItem.getCover())) {
			try {
				InputStream input = new URL(loader.owner.adBottomItem
						.getCover()).openStream();
				try {
					loader.owner.sideAdBitmap = BitmapFactory.decodeStream(input);
				} finally {
					input.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The field is checked rather than a fresh result, so a bitmap kept from an earlier run
		// also passes; a null field from a failed decode stops here.
		if ((loader.owner.sideAdBitmap != null)
				&& !loader.owner.sideAdBitmap.isRecycled()) {
			loader.owner.wradioApp.adBitmap = loader.owner.sideAdBitmap;
			// For example, an isTel value of 11 characters gives true and an empty one gives
			// false.
			loader.owner.hasAdBitmap = (AccountInfo.current.isTel
					.length() > 5);
			loader.owner.activity.runOnUiThread(new AdDisplayTask(this));
		}
	}
}
