/*
 * Access-ordered first-level LRU map that does not discard its least recently used
 * String-to-Bitmap entry. Once its size exceeds owner.memCacheSize, it moves that entry into
 * owner.memCache.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU 缓存，超出容量时把最老的对象移到第二级缓存。
 *
 */
final class SpillLruCache extends LinkedHashMap {

	final ImageCache owner;

	SpillLruCache(final ImageCache cache, final int initialCapacity) {
		super(initialCapacity, 0.75f, true);
		this.owner = cache;
	}

	@Override
	protected final boolean removeEldestEntry(final Map.Entry eldest) {
		// For example, with a memCacheSize of 2, the third put spills the eldest entry.
		if (size() > owner.memCacheSize) {
			// 将老数据移到 memCache
			owner.memCache.put((String) eldest.getKey(),
					(Bitmap) eldest.getValue());
			return true;
		} else
			return false;
	}
}
