package com.elritia.live.radio.views;

/**
 * A single callback that receives a progress value; no range is defined here.
 */
public abstract interface ProgressListener2
{
  public abstract void onProgress(int progress);
}
