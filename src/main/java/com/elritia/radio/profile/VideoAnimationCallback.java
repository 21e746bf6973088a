/*
 * Animation callback for RadioFragment. On start it shows robView through ShowProgressRunnable on
 * the UI thread. On end it vibrates for 500 ms, stops and hides robView, and asks signManager to
 * fetch sign info.
 */
package com.elritia.radio.profile;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.elritia.radio.anim.AnimationCallback;

final class VideoAnimationCallback implements AnimationCallback {
	final RadioFragment owner;

	VideoAnimationCallback(final RadioFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onStart() {
		owner.getActivity().runOnUiThread(new ShowProgressRunnable(this));

	}

	@Override
	public final void onEnd() {
		((Vibrator) owner.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
		owner.robView.stop();
		owner.robView.setVisibility(View.GONE);
		owner.signManager.fetchSignInfo(owner.getActivity());
	}
}
