package com.elritia.live.radio.listitem;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.util.AppConfig;

/**
 * Fetches the avatar bitmap for one entry of the shared icon cache, then hands the span append to
 * the UI thread.
 */
final class AvatarLoader implements Runnable {
    private final String extra;
    private final int position;
    private final String tag;
    private final String text;
    final MessageAdapter owner;
    private final TextView textView;
    private final String markupText;

    AvatarLoader(MessageAdapter messageAdapter, int position, String text, TextView textView, String tag, String extra) {
        owner = messageAdapter;
        this.position = position;
        this.text = text;
        this.textView = textView;
        this.tag = tag;
        this.extra = extra;
        // The row's gift text is copied now, before the adapter's builder moves on to another row.
        this.markupText = messageAdapter.textBuilder.toString();
    }

    @Override
    public final void run() {
        // position indexes AppConfig.iconCache, and every entry there must be a ChannelInfo or the
        // cast fails. An index with no entry has no image; the gift text is still appended.
        ChannelInfo info = (ChannelInfo)AppConfig.iconCache.get(this.position);
        Bitmap bitmap = info == null ? null : this.owner.imageLoader.getBitmap(info.getDesc());
        // The fragment must still be attached, because getActivity() returns null otherwise.
        this.owner.fragment.getActivity().runOnUiThread(new SpanAppendCallback(this, bitmap, this.text, textView, tag, extra, markupText));
    }
}
