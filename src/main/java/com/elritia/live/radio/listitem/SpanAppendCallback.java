/*
 * Turns the bitmap loaded by AvatarLoader into an inline image, then writes the row's text and
 * gift markup into the message TextView. The resources come from the MessageAdapter's fragment,
 * reached through owner.owner.
 */
package com.elritia.live.radio.listitem;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.live.radio.views.NewTextView;

/**
 * UI-thread half of AvatarLoader. It appends the image span and text, then the gift text copied at
 * load time, into the same row.
 */
final class SpanAppendCallback implements Runnable
{
    /**
     * Null when AvatarLoader found no icon cache entry; the span is still built and the text is
     * still appended.
     */
    private final Bitmap bitmap;
    private final String extra;
    private final String tag;
    private final String text;
    final AvatarLoader owner;
    private final TextView textView;
    private final String markupText;
    
    SpanAppendCallback(final AvatarLoader owner, final Bitmap bitmap, final String text, final TextView textView, final String tag, final String extra, final String markupText) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.text = text;
        this.textView = textView;
        this.tag = tag;
        this.extra = extra;
        this.markupText = markupText;
    }
    
    @Override
    public final void run() {
        final Drawable drawable = new BitmapDrawable(this.owner.owner.fragment.getResources(), this.bitmap);
        // Bounds are the intrinsic size times the screen density; for example, 20 by 20 at density
        // 2.0 becomes 40 by 40.
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * ScreenMetrics.density), (int)(drawable.getIntrinsicHeight() * ScreenMetrics.density));
        final ImageSpan imageSpan = new ImageSpan(drawable, 1);
        // the leading "[]" placeholder is covered by the image span
        final SpannableString spannableString = new SpannableString("[]" + this.text);
        // Covers characters 0 and 1. 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the 1 passed to
        // ImageSpan above is baseline alignment.
        spannableString.setSpan(imageSpan, 0, 2, 17);
        this.textView.append(spannableString);
        // The cast requires the row's text view to be a NewTextView, or it throws
        // ClassCastException. It uses the markup copied when AvatarLoader was created, not the
        // adapter's current builder.
        MessageAdapter.appendGiftMarkup((NewTextView) this.textView, this.markupText, this.tag, this.extra);
    }
}
