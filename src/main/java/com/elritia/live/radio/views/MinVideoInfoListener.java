/*
 * Info callback for MinVideoView that ignores every event; returning false tells the player the
 * info was not handled.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class MinVideoInfoListener
  implements MediaPlayer.OnInfoListener
{
  final MinVideoView view;

  MinVideoInfoListener(MinVideoView view)
  {
    this.view = view;
  }

  @Override
  public final boolean onInfo(MediaPlayer mediaPlayer, int infoMsg, int data)
  {
    return false;
  }
}
