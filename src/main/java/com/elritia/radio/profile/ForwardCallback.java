package com.elritia.radio.profile;

import com.elritia.radio.StringCallback;

final class ForwardCallback implements StringCallback {
    ForwardCallback(DownLoadFragment downloadfragment) {
        owner = downloadfragment;
    }

    @Override
    public final void onResult(String s) {
        // Passes the result string straight to DownLoadFragment.startDownload.
        owner.startDownload(s);
    }

    final DownLoadFragment owner;
}
