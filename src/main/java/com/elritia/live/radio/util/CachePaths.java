/*
 * Builds the session cache and temp directory paths under the storage root, plus a changeable
 * cache version number.
 */
package com.elritia.live.radio.util;

public final class CachePaths {

    public static final String cacheSessionPath = StorageUtils.getStoragePath() + "/wradio/cache_session";
    public static int cacheVersion = 1;
    public static final String tempSessionPath = StorageUtils.getStoragePath() + "/wradio/temp_session";

}
