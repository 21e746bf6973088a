/*
 * Advances the shared ActionAnimator by one frame for each message and queues the next tick while
 * the animator is running.
 */
package com.elritia.live.radio.listitem;

import android.os.Handler;
import android.os.Message;

final class ActionAnimatorHandler extends Handler
{
    final ActionAnimator owner;
    
    ActionAnimatorHandler(final ActionAnimator owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        // Wraps after the third frame, so index 2 becomes 3 and then 0. The message's what value
        // is not checked.
        ++this.owner.frameIndex;
        if (this.owner.frameIndex == 3) {
            this.owner.frameIndex = 0;
        }
        this.owner.imageView.setImageResource(this.owner.frames[this.owner.frameIndex]);
        if (this.owner.running) {
            this.owner.handler.sendEmptyMessageDelayed(1, 700L);
        }
    }
}
