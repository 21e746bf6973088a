package com.elritia.live.radio.listitem;

import android.graphics.Bitmap;

import com.elritia.live.radio.cache.ImageCacheCallback;

/*
 * Bitmap delivery callback for the avatar: it sets the loaded image on the
 * view that owns this callback (the ProgramItemView that requested it).
 */
final class AvatarCallback implements ImageCacheCallback {
	final ProgramItemView owner;

	AvatarCallback(ProgramItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A recycled bitmap cannot be drawn, so it is skipped and the placeholder stays.
		if (bitmap != null && bitmap.isRecycled() == false) {
			owner.avatarView.setImageBitmap(bitmap);
		}

	}

}
