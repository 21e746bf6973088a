package com.elritia.radio.profile;

final class ForwardCallback implements StringCallback {
    ForwardCallback(DownLoadFragment downloadfragment) {
        owner = downloadfragment;
    }

    @Override
    public final void accept(String s) {
        // Passes the result string straight to DownLoadFragment.startDownload.
        owner.startDownload(s);
    }

    final DownLoadFragment owner;
}
