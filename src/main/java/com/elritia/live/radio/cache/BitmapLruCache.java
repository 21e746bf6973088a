/*
 * Access-ordered LRU map of Bitmaps that recycles and removes the eldest entry once its size
 * exceeds owner.listCacheSize.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU 缓存，专用于 Bitmap，超出容量时自动回收并删除 Bitmap 对象。
 *
 */
final class BitmapLruCache extends LinkedHashMap {

	final ImageCache owner;

	BitmapLruCache(final ImageCache cache, final int initialCapacity) {
		// Access order means each get() makes an entry the newest, which delays its eviction.
		super(initialCapacity, 0.75f, true);
		this.owner = cache;
	}

	@Override
	protected final boolean removeEldestEntry(final Map.Entry eldest) {
		if (size() > owner.listCacheSize) {
			// 回收 Bitmap 并删除
			((Bitmap) eldest.getValue()).recycle();
			return true;
		} else
			return false;
	}
}
