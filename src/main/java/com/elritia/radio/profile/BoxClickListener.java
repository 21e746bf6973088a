/*
 * Handles taps on the sign box button. The sign check runs only when AccountInfo.requireLogin
 * returns true, and it receives the activity and the button itself.
 */
package com.elritia.radio.profile;

import android.view.View;

import com.elritia.live.radio.model.AccountInfo;

final class BoxClickListener implements View.OnClickListener {
    final RadioFragment owner;
    BoxClickListener(final RadioFragment rf) {
        this.owner = rf;
    }

    @Override
    public final void onClick(final View view) {
        if (AccountInfo.requireLogin(owner.getActivity()))
            owner.signManager.checkSign(owner.getActivity(), owner.boxButton);
    }
}
