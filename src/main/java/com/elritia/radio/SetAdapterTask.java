package com.elritia.radio;

final class SetAdapterTask implements Runnable {

	final ChannelListCallback owner;
	private final String flag;

	SetAdapterTask(ChannelListCallback owner, String flag) {
		this.owner = owner;
		this.flag = flag;
	}

	@Override
	public final void run() {
		owner.rebuild(flag);
		owner.activity.leftListView.setAdapter(owner.activity.menuAdapter);
	}
}
