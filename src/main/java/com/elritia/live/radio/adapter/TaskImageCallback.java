/*
 * Puts a loaded task icon into its row's image view, falling back to the host drawable, decoded
 * with the activity's resources, when the bitmap is null.
 */
package com.elritia.live.radio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elritia.live.radio.cache.BitmapCallback;
import com.elritia.radio.R;

final class TaskImageCallback
  implements BitmapCallback
{
  private final ImageView target;
  /**
   * Held for its activity, whose resources supply the fallback image.
   */
  final TaskAdapter adapter;

  TaskImageCallback(TaskAdapter adapter, ImageView target)
  {
    this.adapter = adapter;
    this.target = target;
  }

  public final void onBitmapLoaded(Bitmap bitmap)	{
    if (bitmap == null)
    	target.setImageBitmap(BitmapFactory.decodeResource(adapter.activity.getResources(), R.drawable.host));
    else
    	target.setImageBitmap(bitmap);
  }
}
