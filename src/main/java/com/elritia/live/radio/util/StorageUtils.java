package com.elritia.live.radio.util;

import android.os.Environment;

/**
 * The external storage root, without a trailing slash, and whether it is mounted. Callers add
 * "/wradio/..." folders to the root. The other names are the same two answers under the names
 * their callers use.
 */
public final class StorageUtils {

	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalStoragePath() { return getStoragePath(); }
	public static String getStorageRoot() { return getStoragePath(); }
	public static String getRootPath() { return getStoragePath(); }
	public static boolean hasExternalStorage() { return isMounted(); }
	public static boolean isStorageAvailable() { return isMounted(); }
	public static boolean isExternalStorageAvailable() { return isMounted(); }
	public static boolean isSdCardAvailable() { return isMounted(); }
	public static boolean isAvailable() { return isMounted(); }
}
