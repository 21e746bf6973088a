/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.elritia.live.radio.views;

public interface FloatingListener {
}
