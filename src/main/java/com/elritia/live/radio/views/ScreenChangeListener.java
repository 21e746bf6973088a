/*
 * Declares no methods; HorizontalPager only keeps a field of this type.
 */
package com.elritia.live.radio.views;

public interface ScreenChangeListener {
}
