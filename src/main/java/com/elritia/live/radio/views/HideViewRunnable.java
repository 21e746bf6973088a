package com.elritia.live.radio.views;

import android.view.View;

/**
 * Runs on the UI thread once both queues are empty.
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
    this.parent.view.bgView.setVisibility(View.GONE);
  }
}
