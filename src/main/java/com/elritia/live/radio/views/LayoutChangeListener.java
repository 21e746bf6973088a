package com.elritia.live.radio.views;

/**
 * Receives the layout codes of KRelativeLayout: -1 on the first layout, -3 while the bottom edge
 * sits above the largest bottom seen, -2 when it is back at that value.
 */
public interface LayoutChangeListener
{
  void onLayoutChanged(int code);
}
