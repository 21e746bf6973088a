package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class MinVideoErrorListener
  implements MediaPlayer.OnErrorListener
{
  final MinVideoView view;

  MinVideoErrorListener(MinVideoView minVideoView)
  {
    this.view = minVideoView;
  }

  /**
   * Both states are set to error and the shared player is released, so the same path can be opened
   * again. The outside listener decides the result; without one the error counts as handled.
   */
  @Override
  public final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
  {
    this.view.currentState = -1;
    this.view.targetState = -1;
    if (MinVideoView.player != null) {
      MinVideoView.player.release();
      MinVideoView.player = null;
    }
    if (this.view.errorListener != null)
      return this.view.errorListener.onError(mediaPlayer, what, extra);
    return true;
  }
}
