/*
 * Handler tied to one HomeFrameLayout, so animation steps run on the thread that owns the
 * handler's looper whenever a message is posted to it.
 */
package com.elritia.live.radio.views;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards message 1 to HomeFrameLayout.animateStep; all other codes are ignored.
 */
final class FrameLayoutHandler extends Handler
{
  final HomeFrameLayout layout;

  private FrameLayoutHandler(HomeFrameLayout homeFrameLayout)
  {
    this.layout = homeFrameLayout;
  }

  /**
   * The byte parameter is unused; it only gives package code a constructor distinct from the
   * private one that stores the layout.
   */
  FrameLayoutHandler(HomeFrameLayout homeFrameLayout, byte ignored)
  {
    this(homeFrameLayout);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      HomeFrameLayout.animateStep(this.layout);
      break;
    default:
      break;
    }
  }
}
