/*
 * Runs when the player has prepared: it sets both view states to 2, starts the shared static
 * player, sends message 1000 to the view's handler and calls any user listener, stores the video
 * size and aspect ratio, applies a pending seek, and calls updateAspectRatio once the size is
 * known.
 */
package com.elritia.live.radio.views;

import io.vov.vitamio.MediaPlayer;

final class MinVideoPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final MinVideoView view;

  MinVideoPreparedListener(MinVideoView minVideoView)
  {
    this.view = minVideoView;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer)
  {
    this.view.currentState = 2;
    this.view.targetState = 2;
    MinVideoView.player.start();
    if (this.view.handler != null)
      this.view.handler.sendEmptyMessage(1000);
    if (this.view.preparedListener != null)
      this.view.preparedListener.onPrepared(MinVideoView.player);
    this.view.videoWidth = mediaPlayer.getVideoWidth();
    this.view.videoHeight = mediaPlayer.getVideoHeight();
    this.view.aspectRatio = mediaPlayer.getVideoAspectRatio();
    long pendingSeekMs = this.view.pendingSeekMs;
    // A pendingSeekMs of 0 means no seek is pending.
    if (pendingSeekMs != 0L)
      this.view.seekTo(pendingSeekMs);
    if ((this.view.videoWidth != 0) && (this.view.videoHeight != 0))
    {
      mediaPlayer.getVideoAspectRatio();
      this.view.updateAspectRatio();
      // With a nonzero size, startPlayback runs only if fixedWidth and fixedHeight already equal
      // the video size and targetState is 3; with a zero size, targetState 3 alone is enough.
      if ((this.view.fixedWidth == this.view.videoWidth) && (this.view.fixedHeight == this.view.videoHeight))
        if (this.view.targetState == 3)
        {
          this.view.startPlayback();
        }
        else
        {
          if (this.view.isPlaying())
            return;
          if (pendingSeekMs != 0L)
            return;
          this.view.getCurrentPosition();
        }
    }
    else if (this.view.targetState == 3)
    {
      this.view.startPlayback();
    }
  }
}
