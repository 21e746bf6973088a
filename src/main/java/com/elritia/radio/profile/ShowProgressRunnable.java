/*
 * Makes the owning RadioFragment's robView visible, and VideoAnimationCallback posts it to the UI
 * thread when an animation starts.
 */
package com.elritia.radio.profile;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
	final VideoAnimationCallback owner;

	ShowProgressRunnable(final VideoAnimationCallback callback) {
		owner = callback;
	}

	@Override
	public final void run() {
		owner.owner.robView.setVisibility(View.VISIBLE);
	}
}
