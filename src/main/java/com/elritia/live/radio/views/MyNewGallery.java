/*
 * Full-width horizontal pager. Each child is measured at this view's exact size and laid out side
 * by side, so page n starts at n times the width. Drags scroll freely with the finger. On release,
 * selectPage animates to a page picked from fling speed or scroll position, computeScroll drives
 * the frames, and a PageChangeListener is told the new page.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyNewGallery extends ViewGroup {
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentPage = -1;
	private int initialPage = 0;
	/**
	 * 1 once interception has claimed a horizontal drag; moves then go straight to onTouchEvent.
	 */
	private int touchState = 0;

	private float lastX;
	private int touchSlop;

	/**
	 * Cleared only by a measure pass with a nonzero width, so a zero-width first pass is retried.
	 */
	private boolean firstLayout = true;

	private PageChangeListener pageChangeListener = null;

	public MyNewGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyNewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		this.currentPage = initialPage;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	}

	public final void selectPage(int selected) {
		selected = Math.max(0, Math.min(selected, getChildCount() - 1));
		// When the scroll already sits on that page, nothing happens: currentPage and the listener
		// are left alone. The duration is 2 ms per pixel, so 0 to 720 takes 1440 ms.
		if (getScrollX() != getWidth() * selected) {
			final int delta = getWidth() * selected - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentPage = selected;
			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageChanged(selected);
			}

		}
	}

	public final void setPageChangeListener(PageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	// 记录手指按下DOWN时的坐标
	private float downRawX = 0.0f;
	private float downRawY = 0.0f;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
			return true;
		}

		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			downRawX = ev.getRawX();
			downRawY = ev.getRawY();
			// Touching while a settle animation runs claims the gesture at once.
			touchState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastX is not updated here, so xDiff is the travel since the down. The drag is
			// claimed only past the touch slop, when the finger has moved more than 70 px across
			// and less than 60 px vertically on screen.
			int xDiff = (int) Math.abs(lastX - x);
			if (xDiff > touchSlop && Math.abs(ev.getRawX() - downRawX) > 70
					&& Math.abs(ev.getRawY() - downRawY) < 60) {
				touchState = 1;

			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;
		}

		return touchState != 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int childLeft = 0;
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				// GONE children take no space, so the children after them shift left.
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		if (firstLayout) {
			if (width != 0) {
				firstLayout = false;
				// Scrolls to currentPage, which is 0 unless selectPage has already run.
				scrollTo(currentPage * width, 0);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker collects every event of the gesture from the down and is recycled on the up.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll follows the finger with no limit; it is brought back onto a page only on
			// release.
			int deltaX = (int) (lastX - x);
			lastX = x;
			scrollBy(deltaX, 0);
			break;

		case MotionEvent.ACTION_UP:
			VelocityTracker tracker = velocityTracker;
			tracker.computeCurrentVelocity(1000);
			int initialVelocity = (int) tracker.getXVelocity();
			// Faster than 600 px/s to the right goes back one page; faster than 600 px/s to the
			// left goes forward one.
			if (initialVelocity > 600 && currentPage > 0) {
				selectPage(currentPage - 1);

			} else if (initialVelocity < -600
					&& currentPage < getChildCount() - 1) {
				selectPage(currentPage + 1);

			} else {
				// Otherwise the nearest page is chosen: with width 720 and scrollX 500, (500 +
				// 360) / 720 = 1.
				final int width = getWidth();
				final int whichPage = (getScrollX() + width / 2)
						/ width;
				selectPage(whichPage);

			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = 0;
			break;
		// A cancel leaves the scroll where it is, without settling on a page.
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}

		return true;
	}

}
