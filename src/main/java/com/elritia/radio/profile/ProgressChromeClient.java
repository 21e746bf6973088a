/*
 * Feeds WebView load progress into WebInfoFragment.progressBar.
 */
package com.elritia.radio.profile;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    ProgressChromeClient(WebInfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Shows the bar on every update and hides it once progress reaches 100.
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.progressBar.setProgress(newProgress);
        // Because the bar is made visible first, every update below 100 shows it again, even after
        // an earlier page finished and hid it.
        if (newProgress >= 100)
            owner.progressBar.setVisibility(View.GONE);
    }

    final WebInfoFragment owner;
}
