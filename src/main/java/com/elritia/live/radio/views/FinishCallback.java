/*
 * Single-method callback that GiftTrailRenderer.stop invokes after it has halted the animation and
 * requested a redraw.
 */
package com.elritia.live.radio.views;

public interface FinishCallback
{
  void onFinished();
}
