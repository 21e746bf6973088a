/*
 * Reads the app's version code from its own package info and returns 0 if the lookup throws.
 */
package com.elritia.live.radio.control;

import android.content.Context;

public final class PackageUtil {
	   public static int getVersionCode(Context context) {
		    try {
		      return context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0).versionCode;
		    }
		    catch (Exception e) {
		    	return 0;
		    }
	   }
}
