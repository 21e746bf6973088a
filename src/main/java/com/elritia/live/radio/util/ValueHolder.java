/*
 * Contract for an object that exposes one readable and writable int value.
 */
package com.elritia.live.radio.util;

public interface ValueHolder {
    int getValue();

    void setValue(int setValue);
}
