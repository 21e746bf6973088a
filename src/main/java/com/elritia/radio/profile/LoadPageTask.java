/*
 * Background job for the gift-log tabs: fetches the next page for tabIndex for the current
 * account, wraps each log in an item typed by the tab and appends it to that tab's list. It clears
 * loadingPage before posting ShowPageTask to the UI thread, so a later tap or page change can
 * start another load.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.listitem.GiftRecordItem;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.GiftLog;

import java.util.List;

final class LoadPageTask implements Runnable {
   final MyMoneyFragment fragment;
   private final int tabIndex;
   boolean hasNewData;
   LoadPageTask(MyMoneyFragment fragment, int tabIndex) {
      super();
      this.fragment = fragment;
      this.tabIndex = tabIndex;
      hasNewData = false;
   }

   @Override 
   public void run() {      
      fragment.categoryId = AccountInfo.current.id;
      // Tab 1 sends type "1" with page2; every other index sends "0" with page3.
      List<GiftLog> logs = GiftLog.fetchGiftLog(fragment.categoryId, tabIndex == 1 ? "1" : "0",
       tabIndex == 1 ? fragment.page2 : fragment.page3);
      // A page counter advances only when logs came back, so an empty or null result retries the
      // same page.
      if ((logs != null) && (logs.size() != 0)) {
         hasNewData = true;
         if (tabIndex == 1) {
            fragment.page2++;
         } else if (tabIndex == 2) {
            fragment.page3++;
         }
         for (GiftLog log : logs) {
            GiftRecordItem item = new GiftRecordItem(fragment.context);
            item.gift = log;
            item.type = tabIndex;
            if (tabIndex == 1) {
               fragment.secondPageItems.add(item);
            } else if (tabIndex == 2) {
               fragment.thirdPageItems.add(item);
            }
         }
      }
      fragment.loadingPage = false;
      fragment.activity.runOnUiThread(new ShowPageTask(this, tabIndex));
   }
}
