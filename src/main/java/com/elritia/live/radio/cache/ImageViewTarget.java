/*
 * Callback for BitmapLoader.loadIntoView: a live bitmap is set on the view and the row's flag for
 * this slot is raised, which recycleIfUnused later clears; null or recycled bitmaps are ignored.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elritia.live.radio.model.RowHolder;

final class ImageViewTarget implements BitmapCallback {
    private final ImageView view;
    private final RowHolder row;
    private final int slot;

    ImageViewTarget(BitmapLoader owner, ImageView view, RowHolder row, int slot) {
        this.view = view;
        this.row = row;
        this.slot = slot;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.view.setImageBitmap(bitmap);
            this.row.getFlags()[this.slot] = true;
        }
    }
}
