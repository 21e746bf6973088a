/*
 * Loads bitmaps for views and list rows, keeping soft references in a memory map keyed by url.
 * displayImage and requestImage answer from that map when the reference is live; otherwise they
 * queue a background task that calls loadBitmap or getBitmap. Those methods decode the disk file
 * named by AppTools.md5 of the url when CachedImages reports one. Otherwise they fetch from the
 * network or assets, scale when enabled, and queue FileSaveTask to write the disk copy. Once a
 * list stops scrolling, onScrollIdle and recycleIfUnused free the bitmaps of off-screen rows, and
 * ImageViewTarget flags a row's slot as loaded.
 */
package com.elritia.live.radio.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elritia.live.radio.model.RowHolder;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.ResourceUtils;
import com.elritia.live.radio.util.StorageUtils;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BitmapLoader {
	/**
	 * Urls counted by recycleIfUnused; a bitmap whose url appears here at least twice is kept.
	 */
	public List pendingUrls = new ArrayList();
	// Filled by the download tasks while the UI thread reads and removes entries.
	Map bitmapCache = Collections.synchronizedMap(new HashMap());
	/**
	 * While false, scaleBitmap stretches to exactly maxWidth by maxHeight.
	 */
	private boolean keepAspect = false;
	/**
	 * Target size for scaleBitmap in loadBitmap, getBitmap and FileSaveTask; it is applied only
	 * while resizeEnabled is true.
	 */
	int maxHeight = 100;
	int maxWidth = 100;
	boolean resizeEnabled = false;

	/**
	 * scale image to most fit size
	 * 
	 * @param bitmap
	 * @param maxHeight
	 * @param maxWidth
	 * @return
	 */
	Bitmap scaleBitmap(Bitmap bitmap, int maxHeight, int maxWidth) {
		Bitmap result = null;
		if (bitmap != null) {
			if (keepAspect) {
				int bitmapHeight = bitmap.getHeight();
				int bitmapWidth = bitmap.getWidth();

				// A bitmap smaller than both limits keeps its own size. Example: 200x50 (width x
				// height) with limits of 100x100 takes the next branch, where newHeight =
				// 50*100/200 = 25, giving 100x25.
				if (bitmapHeight < maxHeight && bitmapWidth < maxWidth) {
					result = Bitmap.createScaledBitmap(bitmap, bitmapWidth,
							bitmapHeight, true);
				} else if (bitmapHeight < maxHeight && bitmapWidth > maxWidth) {
					int newHeight = (int) (bitmapHeight * maxWidth * 1.0 / bitmapWidth);
					result = Bitmap.createScaledBitmap(bitmap, maxWidth,
							newHeight, true);
				} else if (bitmapHeight > maxHeight && bitmapWidth < maxWidth) {
					int newWidth = (int) (bitmapWidth * maxHeight * 1.0 / bitmapHeight);
					result = Bitmap.createScaledBitmap(bitmap, newWidth,
							maxHeight, true);
				} else if (bitmapWidth > bitmapHeight) {
					int newHeight = (int) (bitmapHeight * maxWidth * 1.0 / bitmapWidth);
					result = Bitmap.createScaledBitmap(bitmap, maxWidth,
							newHeight, true);
				} else {
					int newWidth = (int) (bitmapWidth * maxHeight * 1.0 / bitmapHeight);
					result = Bitmap.createScaledBitmap(bitmap, newWidth,
							maxHeight, true);
				}
			} else {
				result = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight,
						true);
			}
			// The input bitmap is recycled after scaling, unless scaling handed it back unchanged
			// (same size). A null input returns null.
			if (bitmap != null && bitmap != result && !bitmap.isRecycled()) {
				// release memory
				bitmap.recycle();
			}
		}
		return result;
	}

	/**
	 * Logs the exception and returns null when ResourceUtils throws.
	 */
	private static Bitmap loadFromAssets(Context context, String path) {
		Bitmap result = null;
		try {
			result = ResourceUtils.loadAssetBitmap(context,
					path);
		} catch (Exception e) {
			AppConfig.printObject(e);
		}
		return result;
	}

	/**
	 * Decodes straight from the url's stream; any exception, including a malformed url, is logged
	 * and gives null.
	 */
	static Bitmap loadFromNetwork(String urlString) {
		Bitmap result = null;
		try {
			URL url = new URL(urlString);
			result = BitmapFactory.decodeStream(url.openStream());
		} catch (Exception e) {
			AppConfig.printObject(e);
		}
		return result;
	}

	/**
	 * Runs on apkExecutor, not the download executor; FileSaveTask downloads the url itself, so
	 * the disk copy does not depend on the bitmap returned by the caller.
	 */
	private void saveToDisk(String url) {
		AppConfig.apkExecutor.execute(new FileSaveTask(this, url));
	}

	protected final Bitmap loadBitmap(Context context, String url) {
		Bitmap result = null;
		if (!com.elritia.live.radio.util.CachedImages.hasCachedImage(url)) {
			if (resizeEnabled) {
				if (url.contains("http://")) {
					result = scaleBitmap(
							loadFromNetwork(url),
							maxHeight, maxWidth);
				} else {
					result = scaleBitmap(
							loadFromAssets(context, url),
							maxHeight, maxWidth);
				}
			} else {
				if (url.contains("http://")) {
					result = loadFromNetwork(url);
				} else {
					result = loadFromAssets(context, url);
				}
			}
			saveToDisk(url);
		} else {
			result = BitmapFactory
					.decodeFile(StorageUtils.getStorageRoot() + "/wradio/cache_image/"
							+ AppTools.md5(url));
		}

		return result;
	}

	/**
	 * On a live soft reference, returns the bitmap at once and sets it on imageView; otherwise it
	 * returns null and the callback receives the bitmap later. A cleared reference stays in the
	 * map until the task overwrites it. The handler is created here, so the caller's thread must
	 * have a looper.
	 */
	public final Bitmap displayImage(Context context, String url,
			BitmapCallback callback, ImageView imageView) {
		Handler handler = new BitmapHandler(callback, url);
		Bitmap result = null;
		if (bitmapCache.containsKey(url)) {
			SoftReference softReference = (SoftReference) bitmapCache
					.get(url);
			if (softReference.get() != null) {
				result = (Bitmap) softReference.get();
				if (result != null && imageView != null) {
					imageView.setImageBitmap(result);
				}
				return result;
			}
		}
		AppConfig.downloadExecutor.submit(new BitmapContextLoadTask(this,
				context, url, handler));
		return result;
	}

	/**
	 * Same steps as loadBitmap without the assets route, so every miss goes to the network.
	 */
	public final Bitmap getBitmap(String url) {
		Bitmap result = null;
		if (!com.elritia.live.radio.util.CachedImages.hasCachedImage(url)) {
			if (resizeEnabled) {
				result = scaleBitmap(loadFromNetwork(url),
						maxHeight, maxWidth);
			} else {
				result = loadFromNetwork(url);
			}
			saveToDisk(url);
		} else {
			result = BitmapFactory
					.decodeFile(StorageUtils.getStorageRoot() + "/wradio/cache_image/"
							+ AppTools.md5(url));
		}

		return result;
	}

	/**
	 * Uses the same cache check as displayImage but loads through BitmapLoadTask and getBitmap, so
	 * no Context is needed and asset paths are not handled.
	 */
	public final Bitmap requestImage(String url,
			BitmapCallback callback, ImageView imageView) {
		Bitmap result = null;

		Handler handler = new BitmapHandler(callback, url);
		if (bitmapCache.containsKey(url)) {
			SoftReference softReference = (SoftReference) bitmapCache
					.get(url);
			if (softReference.get() != null) {
				result = (Bitmap) softReference.get();
				if (result != null && imageView != null) {
					imageView.setImageBitmap(result);
				}
				return result;
			}
		}

		AppConfig.downloadExecutor.submit(new BitmapLoadTask(this,
				url, handler));
		return result;
	}

	/**
	 * map links row positions to row views and list holds the RowHolder for each position;
	 * imageIds and placeholders pair up by index, one pair per image slot.
	 */
	public final void onScrollIdle(AbsListView listView, int scrollState, Map map,
			List list, Bitmap[] placeholders, int[] imageIds) {

		// Only scroll state 0, the idle state, starts the off-screen cleanup, on the UI thread as
		// it sets the rows' images.
		if (scrollState == 0) {
			listView.post(new ListPreloadTask(
					this, listView, list, map, imageIds,
					placeholders));
		}
	}

	/**
	 * On a download, ImageViewTarget sets the image and raises the holder's flag for imageIndex. A
	 * memory-cache hit sets the view inside requestImage without calling the callback, so that
	 * flag is not raised on that path.
	 */
	public final void loadIntoView(RowHolder holder, String imageUrl,
			ImageView imgView, int imageIndex) {

		requestImage(imageUrl, new ImageViewTarget(this, imgView,
				holder, imageIndex), imgView);
	}

	/**
	 * Counts occurrences of imageUrl in pendingUrls and stops at two. Example: with the url listed
	 * once, n is 1, so the bitmap is recycled, removed from the cache and its slot flag cleared;
	 * listed twice, it is left alone. Only a live, unrecycled bitmap is touched, and a cleared
	 * reference stays in the map.
	 */
	public final void recycleIfUnused(String imageUrl, RowHolder holder,
			int imageIndex) {
		int i = 0;
		int n = 0;
		for (i = 0; i < pendingUrls.size(); i++) {
			if (imageUrl.equals(pendingUrls.get(i))) {
				n++;
			}
			if (n > 1) {
				break;
			}
		}
		if (n < 2) {
			if (bitmapCache.containsKey(imageUrl)) {
				SoftReference softReference = (SoftReference) bitmapCache
						.get(imageUrl);
				Bitmap bitmap = (Bitmap) softReference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					holder.getFlags()[imageIndex] = false;
					bitmapCache.remove(imageUrl);
					softReference.clear();
				}
			}
		}

	}
}
