/*
 * Puts a loaded score icon into its row's image view, or the host drawable when the bitmap is
 * null.
 */
package com.elritia.live.radio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elritia.live.radio.cache.BitmapCallback;
import com.elritia.radio.R;

final class ScoreImageCallback
  implements BitmapCallback
{
  private final ImageView target;
  final ScoreAdapter adapter;

  ScoreImageCallback(ScoreAdapter adapter, ImageView target)
  {
    this.adapter = adapter;
    this.target = target;
  }

  public final void onBitmapLoaded(Bitmap bitmap)
  {
    // The fallback is decoded from resources on each null result and is not shared between rows.
    if (bitmap == null)
      target.setImageBitmap(BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.host));
    else
      target.setImageBitmap(bitmap);
  }
}
