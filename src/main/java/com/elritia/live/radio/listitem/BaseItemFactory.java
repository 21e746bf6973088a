/*
 * Default item factory that builds no view; subclasses return the row.
 */
package com.elritia.live.radio.listitem;

import android.view.View;

import java.util.List;

public class BaseItemFactory
{
    public View createItemView(final List list, final int n) {
        return null;
    }
}
