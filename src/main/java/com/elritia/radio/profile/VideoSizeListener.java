package com.elritia.radio.profile;

import com.elritia.live.radio.views.SizeListener;

/**
 * The size listener of the video background layout. It holds the owning fragment and adds no
 * members of its own.
 */
final class VideoSizeListener implements SizeListener {
	final RadioFragment owner;

	VideoSizeListener(RadioFragment fragment) {
		owner = fragment;
	}
}
