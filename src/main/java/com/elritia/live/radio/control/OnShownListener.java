package com.elritia.live.radio.control;

/**
 * The hook MediaController holds for the bar becoming visible. Declares no methods.
 */
public interface OnShownListener {
}
