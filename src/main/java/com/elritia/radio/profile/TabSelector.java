package com.elritia.radio.profile;

/**
 * Lets a page move the main screen to a menu position, as if that menu row had been tapped.
 */
public interface TabSelector {
    int resolveTab(int id);
}
