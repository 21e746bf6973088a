package com.elritia.live.radio.control;

/**
 * Declares no methods; implementing it only marks the type.
 */
public interface VisibilityListener {
}
