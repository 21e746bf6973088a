/*
 * Cycles one ImageView through three drawable frames, advancing one frame every 700 ms, for the
 * program row that is playing. One shared instance owns a handler whose messages advance
 * frameIndex. start points the animator at a view and queues the next tick. stop cancels the
 * pending tick and clears running, so the handler stops rescheduling.
 */
package com.elritia.live.radio.listitem;

import android.os.Handler;
import android.widget.ImageView;

import com.elritia.radio.R;

final class ActionAnimator
{
    private static ActionAnimator instance;
    int frameIndex;
    int[] frames;
    Handler handler;
    ImageView imageView;
    boolean running;
    
    private ActionAnimator() {
        this.frameIndex = 0;
        this.frames = new int[] { R.drawable.program_action1, R.drawable.program_action2, R.drawable.program_action3 };
        this.running = true;
        // The handler binds to the looper of the thread that first calls getInstance, so that
        // thread must have a looper, as the UI thread does.
        this.handler = new ActionAnimatorHandler(this);
    }
    
    public static ActionAnimator getInstance() {
        if (ActionAnimator.instance == null) {
            ActionAnimator.instance = new ActionAnimator();
        }
        return ActionAnimator.instance;
    }
    
    public final void start(final ImageView imageView) {
        // frameIndex is not reset, so a new view picks up at the frame where the previous one
        // stopped.
        this.imageView = imageView;
        this.imageView.setImageResource(this.frames[this.frameIndex]);
        // Set before scheduling, so that the handler keeps rescheduling after an earlier stop.
        this.running = true;
        // Frames advance every 700 ms through message 1; a pending one goes first, so a second
        // start keeps a single loop.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 700L);
    }
    
    public final void stop() {
        // Removing the pending message and clearing running together end the loop, and the current
        // frame stays on screen.
        this.handler.removeMessages(1);
        this.running = false;
    }
}
