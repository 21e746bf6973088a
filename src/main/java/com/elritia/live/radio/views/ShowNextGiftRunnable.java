/*
 * Posted to the UI thread by QueueAdvanceCallback, after the next gift and animation have been
 * made current, so that it can call showCurrent.
 */
package com.elritia.live.radio.views;

final class ShowNextGiftRunnable
  implements Runnable
{
  final QueueAdvanceCallback parent;

  ShowNextGiftRunnable(QueueAdvanceCallback queueAdvanceCallback)
  {
    this.parent = queueAdvanceCallback;
  }

  @Override
  public final void run() {
    this.parent.view.showCurrent();
  }
}
