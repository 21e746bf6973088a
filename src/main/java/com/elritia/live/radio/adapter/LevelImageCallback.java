/*
 * Receives a loaded level bitmap and shows it in one row's image view, scaled to the dimen_20 size
 * in both directions.
 */
package com.elritia.live.radio.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elritia.live.radio.cache.BitmapCallback;
import com.elritia.radio.R;

final class LevelImageCallback
  implements BitmapCallback
{
  private final ImageView target;
  final LevelAdapter adapter;

  LevelImageCallback(LevelAdapter adapter, ImageView target)
  {
    this.adapter = adapter;
    this.target = target;
  }

  public final void onBitmapLoaded(Bitmap bitmap) {
    if (bitmap != null) {
      // getDimension gives pixels that the cast truncates, e.g. a 20dp value at density 1.5 gives
      // 30x30; a null bitmap leaves the view unchanged.
      Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int)adapter.context.getResources().getDimension(R.dimen.dimen_20), (int)adapter.context.getResources().getDimension(R.dimen.dimen_20), false);
      target.setImageBitmap(scaled);
    }
  }
}
