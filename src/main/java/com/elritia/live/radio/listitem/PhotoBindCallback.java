/*
 * Puts a loaded program photo into the owning ProgramItem's icon view. A null or recycled bitmap
 * is skipped, so the placeholder stays.
 */
package com.elritia.live.radio.listitem;

import android.graphics.Bitmap;

import com.elritia.live.radio.cache.ImageCacheCallback;

final class PhotoBindCallback implements ImageCacheCallback
{
    final ProgramItem owner;
    
    PhotoBindCallback(final ProgramItem owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onBitmapLoaded(final Bitmap imageBitmap) {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            this.owner.iconView.setImageBitmap(imageBitmap);
        }
    }
}
