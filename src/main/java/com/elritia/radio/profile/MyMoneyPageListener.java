/*
 * Slides the cursor from the old tab's offset to the new one, so with width 120 a move from tab 0
 * to 2 goes from 0 to 240, then records the tab and loads tab 0 or 1 when its list is empty.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.views.PageChangeListener;
import com.elritia.live.radio.views.SlidingMenuLayout;

final class MyMoneyPageListener implements PageChangeListener {
   final MyMoneyFragment fragment;
   MyMoneyPageListener(MyMoneyFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void onPageChanged(int page) {
      SlidingMenuLayout.slideView(fragment.cursorView, fragment.currentTab * fragment.cursorWidth, page * fragment.cursorWidth);
      fragment.currentTab = page;
      switch (page) {
		case 0:
			if (fragment.firstPageItems.size() == 0) {
				fragment.loadFirstPage();
			}
			break;
		case 1:
			if (fragment.secondPageItems.size() == 0) {
				fragment.loadPage(page);
			}
			break;
      }
   }
}
