/*
 * Posted to the UI thread by onGiftInfo; writes the formatted gold amount into the balance view,
 * and leaves the view unchanged when the loader passed null.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.model.UserGiftInfo;

final class ShowUserInfoTask implements Runnable {
   final MyMoneyFragment fragment;
   private final UserGiftInfo userInfo;
   ShowUserInfoTask(MyMoneyFragment fragment, UserGiftInfo userInfo) {
      super();
      this.fragment = fragment;
      this.userInfo = userInfo;
   }

   @Override
   public void run() {
      if (userInfo != null) {
         fragment.myMoneyView.setText(userInfo.formatGold());
      }
   }
}
