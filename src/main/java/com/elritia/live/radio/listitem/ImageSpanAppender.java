/*
 * Builds an image span from a loaded bitmap and appends it, followed by the given text, to a
 * TextView. The resources come from the owning task's adapter fragment.
 */
package com.elritia.live.radio.listitem;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.elritia.live.radio.util.ScreenMetrics;

final class ImageSpanAppender implements Runnable
{
    private final Bitmap bitmap;
    private final String text;
    final ImageLoadTask owner;
    private final TextView textView;
    
    ImageSpanAppender(final ImageLoadTask owner, final Bitmap bitmap, final String text, final TextView textView) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.text = text;
        this.textView = textView;
    }
    
    @Override
    public final void run() {
        final Drawable drawable = new BitmapDrawable(this.owner.adapter.fragment.getResources(), this.bitmap);
        // Scales the drawable's intrinsic size by the screen density; for example, a 24 by 24
        // drawable at density 1.5 gets bounds of 36 by 36.
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * ScreenMetrics.density), (int)(drawable.getIntrinsicHeight() * ScreenMetrics.density));
        // 1 is ImageSpan's baseline alignment.
        final ImageSpan imageSpan = new ImageSpan(drawable, 1);
        // the leading "[]" placeholder is covered by the image span
        final SpannableString spannableString = new SpannableString("[]" + this.text);
        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the span covers characters 0 and 1.
        spannableString.setSpan(imageSpan, 0, 2, 17);
        // The span is appended rather than replacing the text, so repeated runs add to what the
        // view already shows.
        this.textView.append(spannableString);
    }
}
