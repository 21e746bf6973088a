package com.elritia.live.radio.views;

/**
 * Runs on the UI thread once both queues are empty. 8 is View.GONE.
 */
final class HideViewRunnable
  implements Runnable
{
  final QueueAdvanceCallback parent;

  HideViewRunnable(QueueAdvanceCallback queueAdvanceCallback)
  {
    this.parent = queueAdvanceCallback;
  }

  @Override
  public final void run() {
    this.parent.view.bgView.setVisibility(8);
  }
}
