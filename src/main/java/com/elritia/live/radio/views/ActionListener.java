package com.elritia.live.radio.views;

/**
 * A single callback with no arguments, signalling readiness.
 */
public abstract interface ActionListener
{ 
  public abstract void onReady();
}
