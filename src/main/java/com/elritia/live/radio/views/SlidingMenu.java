package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * a sliding menu
 */
public class SlidingMenu extends RelativeLayout {

	/**
	 * the SlidingView of the menu
	 */
	private SlidingView slidingView;

	/**
	 * constructor function
	 * 
	 * @param context
	 */
	public SlidingMenu(Context context) {
		super(context);

		// initialize the SlidingView
		initSlidingView();
	}

	/**
	 * constructor function
	 * 
	 * @param context
	 * @param attrs
	 */
	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		// initialize the SlidingView
		initSlidingView();
	}

	/**
	 * constructor function
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// initialize the SlidingView
		initSlidingView();

	}

	/**
	 * initialize the SlidingView
	 */
	private void initSlidingView() {
		// Placeholder so the menu methods have a view before addContent runs. addContent replaces
		// it.
		slidingView = new SlidingView(this.getContext());
	}

	/**
	 * Set the main content for this SlidingView
	 * 
	 * @param view
	 */
	public final void addContent(View view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Each call creates and adds a new SlidingView. The menu methods act on the most recent
		// one.
		slidingView = new SlidingView(this.getContext());
		slidingView.setContent(view);

		addView(slidingView, params);

		// refresh the slidingView
		slidingView.invalidate();
	}

	/**
	 * Whether the SlidingView in menu open
	 * 
	 * @return true when the SlidingView is scrolled away from its origin
	 */
	public final boolean isMenuOpen() {
		// Any horizontal scroll away from the origin counts as open.
		return ((slidingView.getScrollX() == 0) ? false : true);
	}

	/**
	 * show menu
	 */
	public final void showMenu() {
		slidingView.toggleMenu();
	}

	/**
	 * hide menu
	 */
	public final void hideMenu() {
		slidingView.closeMenu();
	}

	/**
	 * set the menu view for this SlidingView
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Child 0 is handed over as the menu on every measure. The menu view must therefore be the
		// first child, added before the SlidingView that addContent appends.
		slidingView.setMenuView(this.getChildAt(0));
	}
}
