package com.elritia.live.radio.cache;

/**
 * 标记接口。
 * 
 */
public interface CacheMarker {
}
