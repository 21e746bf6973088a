package com.elritia.radio.profile;

import com.elritia.live.radio.views.ActionListener;

/**
 * Any touch on the chat list closes the input panels.
 */
final class ListListener implements ActionListener {
	final RadioFragment owner;

	ListListener(final RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onReady() {
		owner.radioControl.closePanels();
	}
}
