/*
 * Finish callback that advances GiftActionView's gift queue. It drops the head of both pending
 * lists. If entries remain, it makes the next gift and animation current and shows them on the UI
 * thread; otherwise it hides the background view on the UI thread.
 */
package com.elritia.live.radio.views;

import com.elritia.live.radio.model.ChatEvent;

final class QueueAdvanceCallback
  implements FinishCallback
{
  final GiftActionView view;

  QueueAdvanceCallback(GiftActionView giftActionView)
  {
    this.view = giftActionView;
  }

  @Override
  public final void onFinished()
  {
    // Both lists are advanced together, so entry n of one stays paired with entry n of the other.
    this.view.pendingAnimations.removeFirst();
    this.view.pendingGifts.removeFirst();
    if (this.view.pendingAnimations.size() != 0) {
      this.view.currentGift = ((ChatEvent)this.view.pendingGifts.getFirst());
      this.view.currentAnimation = ((GiftTrailRenderer)this.view.pendingAnimations.getFirst());
      this.view.host.getActivity().runOnUiThread(new ShowNextGiftRunnable(this));
      return;
    }
    this.view.host.getActivity().runOnUiThread(new HideViewRunnable(this));
  }
}
