package com.elritia.radio;

import android.graphics.Bitmap;

/**
 * Shows the loaded avatar in the menu header and keeps it on the app object for later resumes.
 */
final class SetBitmapRunnable implements Runnable {
	final LoadBitmapTask owner;
	private final Bitmap bitmap;

	SetBitmapRunnable(LoadBitmapTask owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		owner.activity.userIcon.setImageBitmap(bitmap);
		owner.activity.app.setAvatar(bitmap);
	}
}
