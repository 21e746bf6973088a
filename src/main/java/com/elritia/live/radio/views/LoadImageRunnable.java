/*
 * Background task that fetches one image for a GiftActionView. A URL without text is skipped. A
 * cached copy is decoded from the cache_image folder under the storage path, using AppTools.md5 of
 * the URL as the file name; otherwise the image is loaded from the network. A usable bitmap goes
 * to GiftActionView.showPhoto.
 */
package com.elritia.live.radio.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.CachedImages;
import com.elritia.live.radio.util.StorageUtils;

final class LoadImageRunnable
  implements Runnable
{
  final GiftActionView view;
  private final String imageUrl;

  LoadImageRunnable(GiftActionView view,String imageUrl)
  {
    this.view = view;
    this.imageUrl = imageUrl;
  }

  @Override
  public final void run() {
    if (AppTools.hasLength(this.imageUrl)) {
      Bitmap bitmap;
      if (!CachedImages.hasCachedImage(this.imageUrl)) {
    	  //return a bitmap from the url address 
    	  bitmap = com.elritia.live.radio.cache.ImageCache.loadFromUrl(this.imageUrl);
      } else {
        bitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(StorageUtils.getStoragePath())).append("/wradio/cache_image/").append(AppTools.md5(this.imageUrl)).toString());
      }
      // A null result from either source, or a recycled bitmap, is dropped without notice.
      if ((bitmap != null) && (!bitmap.isRecycled()))
        GiftActionView.showPhoto(this.view, bitmap);
    }
  }
}
