/*
 * Extends ListView with a pull-to-refresh header added as its first header row, driven by a state
 * machine that runs normal, pull, release and then refreshing. A GestureDetector feeds the gesture
 * onScroll, which sets the header label, arrow animation and state from where the header sits.
 * onTouchEvent moves the header padding with the finger and, on release, starts refreshing or
 * resets. The list stays its own scroll listener and forwards scroll callbacks to any listener set
 * from outside. Scroll-state changes and flings at the top keep the header out of view by
 * selecting row 1.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elritia.radio.R;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PullListView extends ListView implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener {

	/**
	 * Holds the last gesture distanceY; it is only overwritten while non-negative, so once a
	 * downward pull (negative) is seen it stays until ACTION_UP sets it back to 0.
	 */
	float lastScrollY = 0.0f;


    //定义Header控件、和相关的Animation (RotateAnimation)
    private RelativeLayout headerView;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView headerText;
    private TextView updatedText;
    /**
     * Receives the forwarded callbacks, because setOnScrollListener stores here instead of
     * replacing this list as the real listener.
     */
    private AbsListView.OnScrollListener externalScrollListener;

    /**
     * rotateUpAnim turns the arrow 180° on entering the release state and rotateDownAnim turns it
     * back; fillAfter keeps the final angle after the 250 ms run.
     */
    private RotateAnimation rotateUpAnim;
    private RotateAnimation rotateDownAnim;

    /**
     * Top padding from the inflated layout, restored by resetHeaderPadding.
     */
    private int headerPaddingTop;
    /**
     * Measured full header height, used as the threshold for switching between the pull and
     * release states.
     */
    private int headerHeight;

    /**
     * Y of ACTION_DOWN, the base for the drag distance that sets the header padding.
     */
    private int touchStartY;
    public ViewGroup.LayoutParams headerParams;

    /**
     * Set by a fling that reaches the top so later fling callbacks keep reselecting row 1; cleared
     * by every touch event and when scrolling goes idle.
     */
    private boolean lockedToTop;

    private int scrollState;

    private LayoutInflater inflater;
    private Context context;
    PullRefreshCallback callback;
	private GestureDetector gestureDetector = null;
    //定义状态常量
    int refreshState;
	/**
	 * Passed to setHeaderHidden, where false gives the header a height of 1 and true a height of
	 * 0.
	 */
	private boolean headerHidden = false;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_PULL_TO_REFRESH = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private static final int STATE_REFRESHING = 4;

    private boolean pullEnabled = true;

	// 播放音频的对象
	private MediaPlayer mediaPlayer = null;

	/**
	 * Runs the delayed task posted by stopRefreshingDelayed.
	 */
	Handler uiHandler = new PullListHandler(this);

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
		// This view is the gesture listener, so each touch passed to the detector can call the
		// gesture onScroll below.
		gestureDetector = new GestureDetector(context, this);
        initHeader(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
		gestureDetector = new GestureDetector(context, this);
        initHeader(context);
    }

    private void initHeader(Context context) {
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setInterpolator(new LinearInterpolator());
		rotateUpAnim.setDuration(250);
		rotateUpAnim.setFillAfter(true);

		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setInterpolator(new LinearInterpolator());
		rotateDownAnim.setDuration(250);
		rotateDownAnim.setFillAfter(true);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated against this list for its layout params but not attached; addHeaderView later
		// puts it at position 0, so data rows start at 1.
		headerView = (RelativeLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, this, false);
        headerParams = headerView.getLayoutParams();
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		updatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);

		Date now = new Date();
		SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm");
		String strNow = dateformat.format(now);
		String updatedAt = context.getResources().getString(
				R.string.pull_to_refresh_update_time)
				+ strNow;
		updatedText.setText(updatedAt);
		arrowImage.setMinimumHeight(50);
		headerView.setOnClickListener(new PullListClickListener(PullListView.this));
		headerPaddingTop = headerView.getPaddingTop();

		refreshState = STATE_NORMAL;
		addHeaderView(headerView);
		// Calls super because the override below only stores the listener.
		super.setOnScrollListener(this);
		// Measure the header to know its full height
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
        // Without a fixed height the header is measured UNSPECIFIED, giving its natural height
        // before any layout pass.
        headerView.measure(
       		 ViewGroup.getChildMeasureSpec(0, 0, params.width),
				params.height > 0 ? MeasureSpec.makeMeasureSpec(
						params.height, MeasureSpec.EXACTLY) : MeasureSpec
						.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		headerHeight = headerView.getMeasuredHeight();
		setHeaderHidden(headerHidden);
	}

	/**
	 * Changes the height on the shared headerParams object and reapplies it: false gives 1 and
	 * true gives 0.
	 */
	private void setHeaderHidden(boolean shouldHide) {
		if (!shouldHide) {
			headerParams.height = 1;
			headerView.setLayoutParams(headerParams);
		} else {
			headerParams.height = 0;
			headerView.setLayoutParams(headerParams);
		}
	}

    private void resetHeaderPadding() {
   		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
   				headerView.getPaddingRight(), headerView.getPaddingBottom());
   	}

    /**
     * Does nothing when already normal; otherwise puts back the padding, tap label and down arrow,
     * and hides the arrow and the progress bar.
     */
    void resetHeader() {
        if (refreshState != STATE_NORMAL) {
            refreshState = STATE_NORMAL;
            resetHeaderPadding();
            headerText.setText(R.string.pull_to_refresh_tap_label);
            arrowImage.setImageResource(R.drawable.refresharrow_down);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            setHeaderHidden(false);
        }
    }

    /**
     * Does not check the current state; callers reach it from the release state.
     */
    public final void startRefreshing() {
        resetHeaderPadding();
        arrowImage.setVisibility(View.GONE);
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        refreshState = STATE_REFRESHING;
    }

	/**
	 * Posts PullListRefreshTask on uiHandler to run 1000 ms later.
	 */
	public final void stopRefreshingDelayed() {
		uiHandler.postDelayed(new PullListRefreshTask(this), 1000);
    }

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent event) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	/**
	 * distanceY is the previous minus the current y, so it is negative while the finger moves
	 * down.
	 */
	public boolean onScroll(MotionEvent event0, MotionEvent event1,
			float distanceX, float distanceY) {
		if (lastScrollY >= 0)
			lastScrollY = distanceY;
		if (distanceY <= 0) {
			headerHidden = true;
			setHeaderHidden(headerHidden);
		}

		// At row 0, a header whose bottom is under headerHeight + 20 while its top is above the
		// list means pull; otherwise it means release. With headerHeight 100 and top -10, bottom
		// 110 gives pull and bottom 130 gives release.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& refreshState != STATE_REFRESHING) {
			if (getFirstVisiblePosition() == 0) {
				arrowImage.setVisibility(View.VISIBLE);

				if ((headerView.getBottom() < headerHeight + 20 && headerView
						.getTop() < 0) || refreshState == STATE_RELEASE_TO_REFRESH) {
					if (headerView.getBottom() < headerHeight + 20
							&& refreshState != STATE_PULL_TO_REFRESH) {
						headerText.setText(R.string.pull_to_refresh_pull_label);
						// The arrow turns back only when leaving a non-normal state, which here is
						// release.
						if (refreshState != STATE_NORMAL) {
							arrowImage.clearAnimation();
							arrowImage.startAnimation(rotateDownAnim);
						}

						refreshState = STATE_PULL_TO_REFRESH;
					}

				} else {
					headerText
							.setText(R.string.pull_to_refresh_release_label);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnim);

					refreshState = STATE_RELEASE_TO_REFRESH;
				}

			} else {
				arrowImage.setVisibility(View.GONE);
				setHeaderHidden(false);
				resetHeader();
			}

		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				&& (getFirstVisiblePosition() == 0)
				&& (refreshState != STATE_REFRESHING)) {
			// A fling reaching the top jumps to row 1 so the header stays hidden, and lockedToTop
			// repeats this on later fling callbacks.
			setSelection(1);
			lockedToTop = true;
		} else if (lockedToTop
				&& scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			setSelection(1);
		}

		return false;
	}

	/**
	 * Each state change at the top while not refreshing shrinks the header and selects row 1.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if ((getFirstVisiblePosition() == 0)
				&& (refreshState != STATE_REFRESHING)) {
			setHeaderHidden(false);
			setSelection(1);
		}

		if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE)
			lockedToTop = false;

		if (externalScrollListener != null)
			externalScrollListener.onScrollStateChanged(view, scrollState);
	}

	public void onShowPress(MotionEvent arg0) {}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

    public boolean onTouchEvent(MotionEvent event) {
    	if(!pullEnabled) {
    		return super.onTouchEvent(event);
    	}
    	// The detector runs first, so onScroll has already updated lastScrollY and refreshState
    	// before the switch reads them.
    	gestureDetector.onTouchEvent(event);
    	int y = (int) event.getY();
        lockedToTop = false;
        //获得点击
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                break;
            case MotionEvent.ACTION_UP:
            	// Turns back on the scrollbar that a release-state drag turned off.
            	if (!this.isVerticalScrollBarEnabled()) {
					this.setVerticalScrollBarEnabled(true);
				}
				// Acts only at the top, while not refreshing, after a gesture whose last distance
				// was not upward.
				if (getFirstVisiblePosition() == 0
						&& refreshState != STATE_REFRESHING && lastScrollY <= 0) {
					// Refreshing starts from the release state when the header bottom passed
					// headerHeight or its top is not above the list.
					if ((headerView.getBottom() > headerHeight || headerView.getTop() >= 0)
							&& refreshState == STATE_RELEASE_TO_REFRESH) {

						refreshState = STATE_REFRESHING;
						startRefreshing();
						stopRefreshingDelayed();
					} else if (headerView.getBottom() < headerHeight
							|| headerView.getTop() < 0) {
						resetHeader();
						setHeaderHidden(false);
					} else {
						refreshState = STATE_PULL_TO_REFRESH;
						resetHeader();
						setHeaderHidden(false);
					}
				} else {
					lastScrollY = 0;
				}
				lastScrollY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
            	int count = 1;
                try {
					// Reads getPointerCount by reflection; if the call fails, count stays 1.
					count = (Integer) MotionEvent.class.getMethod("getPointerCount").invoke(event);
				} catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException
						| InvocationTargetException e) {
				}
                
                for (int i = 0; i < count; i++) {
					if (refreshState == STATE_RELEASE_TO_REFRESH) {
						
						if (isVerticalFadingEdgeEnabled()) {
							setVerticalScrollBarEnabled(false);
						}
						
						// Every pointer writes the padding in turn, so the last pointer's y wins.
						int historicalY = (int) event.getY(i);
						
						// Padding is the drag distance minus headerHeight, scaled by 1/1.7:
						// touchStartY 100, y 370 and headerHeight 100 give (270 - 100) / 1.7 =
						// 100.
						int topPadding  = (int)(((historicalY - touchStartY) - headerHeight) / 1.7);
						headerView.setPadding(
							headerView.getPaddingLeft(), 
							topPadding ,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom());
                   
                	} else if (STATE_NORMAL == refreshState) {
                		resetHeader();
    					setHeaderHidden(false);
                	}
                }
                break;

            default:
                break;
        }
    	// Every event still reaches ListView, so normal scrolling works alongside the header
    	// handling.
    	return super.onTouchEvent(event);
    }
    
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
    	externalScrollListener = l;
    }
}
