/*
 * Size-change callback that reads the width, height and aspect ratio back from the player rather
 * than from the callback arguments, stores them on the MinVideoView, and calls updateAspectRatio
 * only when both dimensions are nonzero.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class MinVideoSizeListener
  implements MediaPlayer.OnVideoSizeChangedListener
{
  final MinVideoView view;

  MinVideoSizeListener(MinVideoView view)
  {
    this.view = view;
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
  {
    this.view.videoWidth = mediaPlayer.getVideoWidth();
    this.view.videoHeight = mediaPlayer.getVideoHeight();
    this.view.aspectRatio = mediaPlayer.getVideoAspectRatio();
    if ((this.view.videoWidth == 0) || (this.view.videoHeight == 0))
      return;
    this.view.updateAspectRatio();
  }
}
