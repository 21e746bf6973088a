/*
 * Background task that downloads the preview image and then sends message 0, so
 * ImagePreviewHandler shows the result on its own thread.
 */
package com.elritia.live.radio.views;

final class ImageLoadRunnable
  implements Runnable
{
  final ImagePreviewDialog preview;

  ImageLoadRunnable(ImagePreviewDialog dialog)
  {
    this.preview = dialog;
  }

  @Override
  public final void run()
  {
    this.preview.loadImage();
    this.preview.handler.sendEmptyMessage(0);
  }
}
