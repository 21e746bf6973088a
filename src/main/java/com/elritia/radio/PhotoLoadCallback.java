package com.elritia.radio;

import android.graphics.drawable.Drawable;

import com.elritia.live.radio.cache.DrawableCallback;

/**
 * Shows the downloaded photo of the viewed user; a failed download leaves the default.
 */
final class PhotoLoadCallback implements DrawableCallback {
	final WRSomebodyInfoActivity activity;

	PhotoLoadCallback(WRSomebodyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable) {
		if (drawable != null) {
			activity.personPhoto.setImageDrawable(drawable);
		}
	}
}
