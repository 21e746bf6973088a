/*
 * Reports page activity back to WebInfoFragment: every onPageStarted lowers owner.historyOffset by
 * one, counting page starts since HistoryBackClickListener last reset it, and a failed load only
 * shows a long toast.
 */
package com.elritia.radio.profile;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ErrorWebViewClient extends WebViewClient {
    ErrorWebViewClient(WebInfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.historyOffset--;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(owner.activity, "\u4EB2\uFF0C\u52A0\u8F7D\u51FA\u9519\u4E86\uFF0C\u7A0D\u540E\u518D\u8BD5\u5427~~~", Toast.LENGTH_LONG).show();
    }

    final WebInfoFragment owner;
}
