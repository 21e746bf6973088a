/*
 * Empty interface in the control package that declares no methods.
 */
package com.elritia.live.radio.control;

public interface ExtraListener {
}
