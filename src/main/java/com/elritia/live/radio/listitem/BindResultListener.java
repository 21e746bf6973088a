/*
 * Receives the authorization result and hands it to BindCallbackRunnable on the UI thread of the
 * wrapper's context, which the cast requires to be an Activity.
 */
package com.elritia.live.radio.listitem;

import android.app.Activity;

import com.elritia.live.radio.weibo.AuthResultListener;

final class BindResultListener implements AuthResultListener
{
    final ItemWrapper owner;
    
    BindResultListener(final ItemWrapper owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(final boolean success) {
        ((Activity)this.owner.context).runOnUiThread(new BindCallbackRunnable(this, success));
    }
}
