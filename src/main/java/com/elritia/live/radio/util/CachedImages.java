/*
 * Tests whether a file named by AppTools.md5 of the URL exists under the cache_image directory.
 */
package com.elritia.live.radio.util;

import java.io.File;

public final class CachedImages {

    public static boolean hasCachedImage(String url) {
        File cachedFile = new File(StorageUtils.getStoragePath() + "/wradio/cache_image/" + AppTools.md5(url));
        return cachedFile.exists();
    }

}
