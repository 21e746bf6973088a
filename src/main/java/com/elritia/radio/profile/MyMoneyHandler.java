/*
 * Sizes the tab cursor: on message 1, sent with a delay by onActivityCreated, it sets the cursor
 * width to a third of titleBg's width, so 360 px gives 120.
 */
package com.elritia.radio.profile;

import android.os.Handler;
import android.os.Message;

/**
 * 	资产明细	handler处理 handler
 */
final class MyMoneyHandler extends Handler {
   final MyMoneyFragment fragment;
   MyMoneyHandler(MyMoneyFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 1) {// 设置虚拟鼠标的宽度
         fragment.cursorWidth = fragment.titleBg.getWidth() / 3;
         fragment.cursorView.setWidth(fragment.cursorWidth);
      }
   }
}
