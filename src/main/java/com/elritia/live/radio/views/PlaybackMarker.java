package com.elritia.live.radio.views;

/**
 * Declares no methods; it only marks a type.
 */
public abstract interface PlaybackMarker
{
}
