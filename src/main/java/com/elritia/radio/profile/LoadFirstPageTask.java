/*
 * Background job for the first tab of the asset screen: fetches the next page of order records for
 * the current account, wraps each in a type 0 list item and appends it to the fragment's first
 * list. It then posts ShowFirstPageTask to the UI thread with hasNewData.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.listitem.GiftRecordItem;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.OrderRecord;

import java.util.List;

final class LoadFirstPageTask implements Runnable {
   final MyMoneyFragment fragment;
   boolean hasNewData;
   LoadFirstPageTask(MyMoneyFragment fragment) {
      super();
      this.fragment = fragment;
      hasNewData = false;
   }

   @Override
   public void run() {
      fragment.categoryId = AccountInfo.current.id;
      List<OrderRecord> orders = OrderRecord.fetchOrders(fragment.categoryId, fragment.page1);
      // page1 advances only on a non-empty page, so an empty or null result asks for the same page
      // next time.
      if ((orders != null) && (orders.size() != 0)) {
         fragment.page1++;
         for (OrderRecord order : orders) {
            GiftRecordItem item = new GiftRecordItem(fragment.context);
            item.type = 0;
            item.order = order;
            fragment.firstPageItems.add(item);
         }
         hasNewData = true;
      }
      fragment.activity.runOnUiThread(new ShowFirstPageTask(this));
      fragment.loadingFirst = false;
   }
}
