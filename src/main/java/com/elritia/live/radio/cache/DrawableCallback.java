/*
 * Receives a drawable from DrawableLoader, or null when the download failed.
 */
package com.elritia.live.radio.cache;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	public void onDrawableLoaded(Drawable paramDrawable);
}
