/*
 * Frame that slides itself sideways, moving its own left edge between 0 and half its width, by
 * following a drag and then animating to one edge. onTouchEvent moves it live with moveContent
 * and, on release, schedules message 1 on scrollHandler. animateStep then moves it by step pixels
 * every 20 ms towards the edge chosen by atEnd until it arrives. scrollOffset and atEnd are shared
 * state that all three read and change.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class HomeFrameLayout extends FrameLayout {
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    final Handler scrollHandler = new FrameLayoutHandler(this, (byte) 0);
    long lastFrameTime;
    /**
     * scrollOffset sums the shifts actually applied; maxScroll and step are recomputed from the
     * width at the start of every touch event.
     */
    int scrollOffset = 0, step, maxScroll;
    /**
     * True once the left edge reaches maxScroll; animateStep then moves left, otherwise right.
     */
    boolean atEnd = false;
    private View content = null;
    private int pendingOffset = 0;
    float touchStartX = 0;


    public HomeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final AccelerateDecelerateInterpolator easing = new AccelerateDecelerateInterpolator();
        scroller = new Scroller(context, easing);

        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    final void moveContent(int offset) {
        final int childLeft = getLeft();
        // Moves that would pass maxScroll stop there and set atEnd; moves to 0 or below snap to 0
        // and clear it. Example: maxScroll 540, left 500 and offset 80 shift by only 40.
        if (childLeft + offset < maxScroll && childLeft + offset > 0) {
            offsetLeftAndRight(offset);
            scrollOffset += offset;
        } else if (childLeft + offset >= maxScroll) {
            offsetLeftAndRight(maxScroll - childLeft);
            scrollOffset += (maxScroll - childLeft);
            atEnd = true;
        } else {
            offsetLeftAndRight(0 - childLeft);
            scrollOffset += (0 - childLeft);
            atEnd = false;
        }

        invalidate();
        forceLayout();
    }

    // one animation step: moves by step and schedules the next frame until an edge is reached
    static void animateStep(HomeFrameLayout layout) {
        if (layout.atEnd) {
            layout.moveContent(-layout.step);
            if (layout.scrollOffset <= 0) {
                layout.scrollHandler.removeMessages(1);
            } else {
                // Each target time is 20 ms after the previous target, not after now, so frames
                // stay on a fixed grid even if one runs late.
                layout.lastFrameTime += 20;
                layout.scrollHandler.sendMessageAtTime(layout.scrollHandler.obtainMessage(1), layout.lastFrameTime);
            }
        } else {
            layout.moveContent(layout.step);
            if (layout.scrollOffset >= layout.maxScroll) {
                layout.scrollHandler.removeMessages(1);
            } else {
                layout.lastFrameTime += 20;
                layout.scrollHandler.sendMessageAtTime(layout.scrollHandler.obtainMessage(1), layout.lastFrameTime);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example width 1080: maxScroll 540 and step 54, so a release animation crosses in about
        // 10 frames, 200 ms.
        maxScroll = getWidth() / 2;
        step = maxScroll / 10;

        float scrollDeltaX;
        velocityTracker.addMovement(event);
        // Velocity is in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // getX is relative to this view, which moves with each offset, so the distance
                // from the unchanged touchStartX is the new part of the drag. step is overwritten
                // here but reset at the top of the next event.
                scrollDeltaX = event.getX() - touchStartX;
                step = (int) scrollDeltaX;
                moveContent(step);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocityX = velocityTracker.getXVelocity();
                final int contentLeft = getLeft();
                // The first animation frame runs 20 ms after release.
                lastFrameTime = SystemClock.uptimeMillis() + 20;
                // A rightward fling while not at the end opens, a leftward one while at the end
                // closes; any other fling faster than 200 px/s schedules no animation.
                if (Math.abs(velocityX) > 200) {
                    if (velocityX > 0 && !atEnd) {
                        scrollHandler.sendEmptyMessageAtTime(1, lastFrameTime);
                    } else if (velocityX < 0 && atEnd) {
                        scrollHandler.sendEmptyMessageAtTime(1, lastFrameTime);
                    }
                } else {
                    // A slow release settles by position: a left edge at or past maxScroll / 2,
                    // e.g. 270 of 540, clears atEnd so it moves on to maxScroll; below that it
                    // sets atEnd and moves back to 0.
                    if (contentLeft >= maxScroll / 2) {
                        if (atEnd) atEnd = false;
                        scrollHandler.sendEmptyMessageAtTime(1, lastFrameTime);
                    } else {
                        if (!atEnd) atEnd = true;
                        scrollHandler.sendEmptyMessageAtTime(1, lastFrameTime);
                    }
                }
        }
        // Returns true for every event so this view keeps receiving the rest of the gesture.
        return true;
    }
}
