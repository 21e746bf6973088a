package com.elritia.live.radio.views;

/**
 * The type of KRelativeLayout's size listener. It declares no methods.
 */
public interface SizeListener
{
}
