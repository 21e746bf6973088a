package com.elritia.live.radio.control;

/**
 * The hook MediaController holds for the bar being hidden. Declares no methods.
 */
public interface OnHiddenListener {
}
