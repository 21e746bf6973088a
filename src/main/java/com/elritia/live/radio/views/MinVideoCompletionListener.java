/*
 * End-of-playback callback: it sets both the current and the target state of the MinVideoView to
 * 5, then passes the event on to the view's own completion listener if one is set.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class MinVideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final MinVideoView view;

  MinVideoCompletionListener(MinVideoView view)
  {
    this.view = view;
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer)
  {
    this.view.currentState = 5;
    this.view.targetState = 5;
    if (this.view.completionListener != null)
      this.view.completionListener.onCompletion(mediaPlayer);
  }
}
