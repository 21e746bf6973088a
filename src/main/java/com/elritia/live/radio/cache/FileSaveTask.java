/*
 * Writes the disk copy of an image for BitmapLoader. It downloads the url afresh, scales it with
 * the owner's settings when resizing is on, and compresses it at quality 100. The file goes in the
 * cache_image folder under the storage root, named by AppTools.md5 of the url. Urls containing
 * ".png" are saved as PNG and all others as JPEG. A failed download writes nothing; after writing,
 * the local bitmap is recycled.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;

import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.StorageUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

final class FileSaveTask implements Runnable {
    final BitmapLoader owner;
    private final String url;

    FileSaveTask(BitmapLoader owner, String url) {
        this.owner = owner;
        this.url=url;
    }

    public final void run() {
        Bitmap bitmap = BitmapLoader.loadFromNetwork(this.url);
        try {
        	  if (bitmap != null) {
                if (this.owner.resizeEnabled) {
                    bitmap = this.owner.scaleBitmap(bitmap, this.owner.maxHeight, this.owner.maxWidth);
                }
                if (this.url.contains(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(StorageUtils.getStorageRoot() + "/wradio/cache_image/" + AppTools.md5(url)));
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(StorageUtils.getStorageRoot() + "/wradio/cache_image/" + AppTools.md5(url)));
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
