/*
 * Game back button: when the WebView has history, it moves by owner.historyOffset steps in one
 * call and then resets the offset to zero.
 */
package com.elritia.radio.profile;

import android.view.View;

final class HistoryBackClickListener implements View.OnClickListener {
    HistoryBackClickListener(WebInfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (owner.webView.canGoBack()) {
            owner.webView.goBackOrForward(owner.historyOffset);
            owner.historyOffset = 0;
        }
    }

    final WebInfoFragment owner;
}
