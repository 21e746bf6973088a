package com.elritia.radio.profile;

import com.elritia.live.radio.views.SizeListener;

/**
 * Holds the owning fragment and adds no members of its own.
 */
final class ViewListenerStub implements SizeListener {
	final RadioFragment owner;

	ViewListenerStub(RadioFragment fragment) {
		owner = fragment;
	}
}
