package com.elritia.radio.profile;

final class ForwardCallback implements StringCallback {
    ForwardCallback(DownLoadFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void accept(String url) {
        // Passes the finished download's URL straight to DownLoadFragment.addFinished.
        owner.addFinished(url);
    }

    final DownLoadFragment owner;
}
