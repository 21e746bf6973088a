/*
 * Before each draw, stores the status bar height plus the top layout's bottom in
 * AppConfig.topBarBottom; returning true lets the draw proceed.
 */
package com.elritia.radio.profile;

import android.view.ViewTreeObserver;

import com.elritia.live.radio.util.AppConfig;

final class MyMoneyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final MyMoneyFragment fragment;
   MyMoneyPreDrawListener(MyMoneyFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public boolean onPreDraw() {
      AppConfig.topBarBottom = AppConfig.statusBarHeight + fragment.topLayout.getBottom();
      return true;
   }
}
