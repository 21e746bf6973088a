/*
 * Empty interface with no methods; AppUpdater keeps a field of this type.
 */
package com.elritia.live.radio.util;

public interface UpdateCallback {
}
