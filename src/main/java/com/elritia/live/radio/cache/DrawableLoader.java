/*
 * Loads drawables by url through a soft-reference memory cache. getDrawable returns a live cached
 * drawable at once. Otherwise it returns null and downloads on the shared download executor, and
 * the result reaches the callback through a DrawableHandler.
 */
package com.elritia.live.radio.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.elritia.live.radio.util.AppConfig;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DrawableLoader {
	private static HashMap drawableMap = new HashMap();
	private static HashMap linkedDrawableMap = new LinkedHashMap();

	private static Handler handler = null;

	/**
	 * Maps each url to a SoftReference of its Drawable; DrawableLoadTask writes it on executor
	 * threads and getDrawable reads it on the caller's thread.
	 */
	Map softCache = new HashMap();

	/**
	 * Downloads a drawable from the given url.
	 * 
	 * @param strUrl
	 * @return the drawable, or null on error
	 */
	protected static Drawable fetchDrawable(String strUrl) {
		Drawable drawable = null;
		try {
			URL url = new URL(strUrl);
			InputStream i = url.openStream();
			// "src" is the source name given to Drawable.createFromStream; any exception is
			// swallowed and leaves the result null.
			drawable = Drawable.createFromStream(i, "src");
		} catch (Exception e) {
		}
		return drawable;
	}

	/**
	 * The handler is built only on a miss, on the calling thread, which must have a looper.
	 */
	public final Drawable getDrawable(String url,
			DrawableCallback callback) {
		Drawable drawable = null;
		if (softCache.containsKey(url)) {
			SoftReference softReference = (SoftReference) softCache
					.get(url);
			if (softReference.get() != null) {
				drawable = (Drawable) softReference.get();
				return drawable;
			}
		}

		Handler drawableHandler = new DrawableHandler(url,
				callback);
		AppConfig.downloadExecutor.execute(new DrawableLoadTask(this,
				url, drawableHandler));
		return drawable;
	}
}
