/*
 * Caches display size and density from an Activity in static fields; the getters return 0 until
 * loadScreenMetrics has run.
 */
package com.elritia.live.radio.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
    public static float density;
    public static float scaleFont = 1.0f;
    public static float scaleHeight = 1.0f;
    public static float scaleWidth = 1.0f;
    public static int densityDpi = 0;
    public static int baseWidth = 480;
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void loadScreenMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        densityDpi = metrics.densityDpi;
        // Density is relative to 240 dpi: 480 dpi gives 2.0 and 240 dpi gives 1.0. The scale
        // fields and baseWidth are not changed here.
        density = (float) (metrics.densityDpi / 240.0d);
        screenHeight = metrics.heightPixels;
    }
}
