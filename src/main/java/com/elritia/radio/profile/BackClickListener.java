package com.elritia.radio.profile;

import android.view.View;

import com.elritia.radio.MainFragmentActivity;

/**
 * The download page's back icon: goes back like the hardware back key.
 */
final class BackClickListener implements View.OnClickListener {
    BackClickListener(DownLoadFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragmentActivity.sendBackBroadcast(owner.activity);
    }

    final DownLoadFragment owner;
}
