package com.elritia.live.radio.views;

/**
 * Called from GiftTrailRenderer.stop() once the animation has stopped, on the thread that called
 * stop().
 */
public abstract interface FinishCallback
{
  public abstract void onFinished();
}
