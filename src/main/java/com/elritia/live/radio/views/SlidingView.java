package com.elritia.live.radio.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.elritia.live.radio.util.AppConfig;

/**
 * The sliding panel of the main screen. It holds the content and scrolls it right by the menu
 * width to reveal the menu lying behind it (a scroll x of 0 is closed, minus the menu width is
 * open). A horizontal drag moves it: opening by a drag to the right needs the page to be at its
 * left edge (AppConfig.isAtLeftEdge) or the drag to start on the top bar (above AppConfig.topBarBottom).
 */
public class SlidingView extends ViewGroup {
	private static final int SNAP_VELOCITY = 1000;
	private View content;
	private View menuView;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastX;
	private float lastY;
	private float downRawY;
	private boolean dragging;

	public SlidingView(Context context) {
		super(context);
		scroller = new Scroller(context, new EaseOutInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		if (content != null)
			removeView(content);
		content = view;
		addView(content);
	}

	public void setMenuView(View view) {
		menuView = view;
	}

	private int getMenuWidth() {
		return menuView == null ? 0 : menuView.getWidth();
	}

	public void toggleMenu() {
		if (getScrollX() == 0)
			smoothScrollTo(-getMenuWidth());
		else
			smoothScrollTo(0);
	}

	public void closeMenu() {
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int x) {
		if (!scroller.isFinished())
			scroller.abortAnimation();
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 400);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (content != null)
			content.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null)
			content.layout(0, 0, r - l, b - t);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the menu is open, a touch left of the content belongs to the menu behind this view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getScrollX() < 0 && ev.getX() < -getScrollX())
			return false;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Starts a drag once the finger has moved sideways past the touch slop: always while the menu is
	 * open, and to the right only under the gate described above.
	 */
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - lastX;
		float dy = ev.getY() - lastY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			if (getScrollX() != 0 || (dx > 0 && (AppConfig.isAtLeftEdge || downRawY < AppConfig.topBarBottom))) {
				dragging = true;
				lastX = ev.getX();
			}
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			downRawY = ev.getRawY();
			dragging = false;
			// A touch on the content of an open menu is taken here: a tap closes the menu.
			return getScrollX() != 0;
		case MotionEvent.ACTION_MOVE:
			return startDrag(ev);
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = ev.getX();
			lastY = ev.getY();
			downRawY = ev.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev)) {
				int x = getScrollX() + (int) (lastX - ev.getX());
				lastX = ev.getX();
				scrollTo(Math.max(-getMenuWidth(), Math.min(0, x)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (!dragging) {
				if (getScrollX() != 0)
					closeMenu();
			} else if (velocityX > SNAP_VELOCITY || (velocityX >= -SNAP_VELOCITY && getScrollX() < -getMenuWidth() / 2)) {
				smoothScrollTo(-getMenuWidth());
			} else {
				smoothScrollTo(0);
			}
			dragging = false;
			break;
		}
		return true;
	}
}
