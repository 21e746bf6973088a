/*
 * Stores a bitmap as the GiftActionView's photo and puts it into photoView; because it touches a
 * view, it has to run on the UI thread.
 */
package com.elritia.live.radio.views;

import android.graphics.Bitmap;

final class SetBitmapRunnable
  implements Runnable
{
  final GiftActionView view;
  private final Bitmap bitmap;

  SetBitmapRunnable(GiftActionView view, Bitmap bitmap)
  {
    this.view = view;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    this.view.photo = this.bitmap;
    this.view.photoView.setImageBitmap(this.bitmap);
  }
}
