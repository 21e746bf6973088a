package com.elritia.radio.profile;

import android.view.ViewTreeObserver;

import com.elritia.live.radio.util.AppConfig;

final class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    LayoutPreDrawListener(WebInfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        // Bottom of the top bar plus AppConfig.statusBarHeight, e.g. 96 and 25 give 121. Returning true
        // lets drawing go on.
        AppConfig.topBarBottom = owner.topLayout.getBottom() + AppConfig.statusBarHeight;
        return true;
    }

    final WebInfoFragment owner;
}
