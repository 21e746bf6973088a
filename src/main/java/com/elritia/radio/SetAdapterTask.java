package com.elritia.radio;

final class SetAdapterTask implements Runnable {

	final ChannelListCallback owner;

	SetAdapterTask(ChannelListCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.leftListView.setAdapter(owner.activity.menuAdapter);
	}
}
