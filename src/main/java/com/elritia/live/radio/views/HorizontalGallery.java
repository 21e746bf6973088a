/*
 * Container that lays its children side by side, one page per child at the full width, and moves
 * between them by scrolling. onInterceptTouchEvent takes a horizontal drag away from the children,
 * and onTouchEvent follows it with scrollBy. On release, snapToPage settles the drag by starting a
 * Scroller animation that computeScroll plays out frame by frame. The static dragging flag and
 * AppConfig.isAtLeftEdge expose the drag and edge state to other code.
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

import com.elritia.live.radio.util.AppConfig;

public class HorizontalGallery extends ViewGroup {
	private Scroller scroller;
	private int currentPage = -1;
	private int defaultPage = 0;
	/**
	 * 0 while idle, 1 once this view owns the gesture; while it is 1, MOVE events are intercepted
	 * without further checks.
	 */
	private int touchState = 0;
	private int touchSlop;
	private PageChangeListener listener = null;
	private boolean firstLayout = true;
	private float downRawX = 0;
	private float downRawY = 0;
	private float lastX;
	private VelocityTracker velocityTracker;
	public static boolean dragging = false;

	public HorizontalGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.scroller = new Scroller(context);
		this.currentPage = this.defaultPage;
		this.touchSlop = ViewConfiguration.get(this.getContext())
				.getScaledTouchSlop();
	}

	public final int getCurrentPage() {
		return this.currentPage;
	}

	public final void snapToPage(int page) {
		// Clamped to the valid pages; with no children the upper bound is -1 and max makes it 0.
		page = Math.max(0, Math.min(page, this.getChildCount() - 1));
		if (this.getScrollX() != this.getWidth() * page) {
			int delta = this.getWidth() * page - this.getScrollX();
			// Duration is 2 ms per pixel, e.g. 1080 pixels take 2160 ms. When the scroll already
			// sits on the page nothing changes, currentPage included, and the listener is not
			// called.
			this.scroller.startScroll(this.getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			this.currentPage = page;
			this.invalidate();
			if (this.listener != null) {
				this.listener.onPageChanged(page);
			}
		}
	}

	public final void setOnPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			this.postInvalidate();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = true;
		int action = ev.getAction();
		if (action != MotionEvent.ACTION_MOVE || touchState == 0) {
			float x = ev.getX();
			// Distance from the x recorded at the last DOWN or touch MOVE, taken before the switch
			// updates it.
			double distance = Math.abs(lastX - x);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				dragging = true;
				lastX = x;
				downRawX = ev.getRawX();
				downRawY = ev.getRawY();
				// If a snap is still running, the touch is taken at once so the user can catch the
				// moving page.
				touchState = scroller.isFinished() ? 0 : 1;
				break;

			case MotionEvent.ACTION_UP:
				// fall through
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				dragging = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// Becomes a page drag only when the step exceeds touchSlop and the finger has
				// moved over 70 px sideways but under 60 px vertically since DOWN, so vertical
				// gestures stay with the children.
				if ((int) distance > touchSlop
						&& Math.abs(ev.getRawX() - downRawX) > 70
						&& Math.abs(ev.getRawY() - downRawY) < 60) {
					touchState = 1;
				}
				break;
			}
			if (touchState == 0)
				flag = false;
		}
		return flag;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		int childLeft = 0;
		for (int index = 0; index < count; index++) {
			View view = getChildAt(index);
			if (view.getVisibility() != View.GONE) {
				int childWidth = view.getMeasuredWidth();
				// GONE children take no space; the others sit end to end from 0, so with all
				// visible page n starts at n times the page width.
				view.layout(childLeft, 0, childLeft + childWidth, view.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Any mode other than MeasureSpec.EXACTLY throws.
		if (widthMode != MeasureSpec.EXACTLY)
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY)
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		int count = getChildCount();
		// Each child gets the parent's exact specs, so every page is as wide as this view.
		for (int index = 0; index < count; index++)
			getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);

		// Done once, when a real width is first known, to place the initial page.
		if (firstLayout && width != 0) {
			firstLayout = false;
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			final int deltaX = (int) (lastX - x);
			lastX = x;
			// While the last page is current, drags do not scroll.
			if (currentPage < getChildCount() - 1)
				scrollBy(deltaX, 0);
			break;

		case MotionEvent.ACTION_UP:
			dragging = false;
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			final int velocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, so it goes back a page; above 100
			// px/s either way changes one page. Otherwise the nearest page wins, e.g. width 1080
			// and scrollX 600 give (600 + 540) / 1080 = 1.
			if (velocityX > 100 && currentPage > 0)
				snapToPage(currentPage - 1);
			else if (velocityX < -100 && currentPage < getChildCount() - 1)
				snapToPage(currentPage + 1);
			else {
				final int width = getWidth();
				snapToPage((getScrollX() + width / 2) / width);
			}
			// The tracker is released after each gesture and obtained again on the next touch
			// event.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			dragging = false;
			break;
		}
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Negative x is clamped to 0. AppConfig.isAtLeftEdge holds while the scroll is within
		// touchSlop / 2 of the start.
		super.scrollTo(x < 0 ? 0 : x, y);
		AppConfig.isAtLeftEdge = Math.abs(getScrollX()) <= touchSlop / 2;
	}
}
