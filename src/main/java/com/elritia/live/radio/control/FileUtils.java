package com.elritia.live.radio.control;

import android.net.Uri;

public final class FileUtils {

    public static String getPath(String url) {
        LogUtils.logDebug("FileUtils#getPath(%s)", url);
        if (url == null || url.trim().equals("")) {
            return null;
        }
        if (url.startsWith("file://") && url.length() > 7) {
            String substring = url.substring(7);
            return Uri.decode(substring);
        }
        // Any other string, including one without a scheme, is decoded as given.
        return Uri.decode(url);
    }
}
