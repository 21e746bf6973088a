package com.elritia.radio.profile;

import com.elritia.live.radio.views.PlaybackMarker;

/**
 * Holds the owning fragment and adds no members of its own.
 */
final class ViewListenerStub implements PlaybackMarker {
	final RadioFragment owner;

	ViewListenerStub(RadioFragment fragment) {
		owner = fragment;
	}
}
