package com.elritia.live.radio.views;

/**
 * A single callback with no arguments, called each time KRelativeLayout.onInterceptTouchEvent runs.
 */
public interface TouchListener
{ 
  void onTouch();
}
