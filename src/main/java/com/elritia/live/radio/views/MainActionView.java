/*
 * Two-page horizontal pager. The first child is a panel pageWidth wide at x 0, and every later
 * child starts at pageWidth, so scrollX runs from 0 (panel shown) to pageWidth (panel hidden). The
 * first onMeasure opens it at page 1. Drags move the scroll within that range; on release a
 * Scroller animates to the page chosen from fling speed or position, and computeScroll drives each
 * frame. All touch handling stands aside while the static HorizontalGallery.dragging flag, which
 * NewLinearLayout sets, is true.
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

public class MainActionView
  extends ViewGroup
{
  private Scroller scroller;
  private VelocityTracker velocityTracker;
  private float lastX;
  private int currentPage = -1;
  private int initialPage = 0;
  /**
   * 0 while idle, 1 once interception has claimed the gesture; after that, moves go straight to
   * onTouchEvent.
   */
  private int touchState = 0;
  private int touchSlop;
  /**
   * Width of the first-page panel in pixels, and also the full scroll range.
   */
  private int pageWidth = 256;
  /**
   * Width given to every child after the first; it also sets the drag threshold, 320 / 6 = 53 px.
   */
  private int childWidth = 320;
  /**
   * Cleared after the first onMeasure has snapped to page 1, so later measures leave the scroll
   * alone.
   */
  private boolean needsInitialPage = true;
  /**
   * True once a touch has moved far enough to count as a drag; only then are moves scrolled and
   * velocity tracked.
   */
  private boolean dragging = false;
  private View[] pageViews = new View[2];
  
  /**
   * firstMove and canScroll are reset for each gesture by resetTouchState; gestureEnabled gates
   * the check that can turn canScroll off.
   */
  private boolean firstMove = true;
  private boolean canScroll = true;
  private boolean gestureEnabled = false;
  
  
  public MainActionView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  public MainActionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    scroller = new Scroller(context);
    currentPage = initialPage;
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }
  private void resetTouchState()
  {
	  dragging = false;
	  firstMove = true;
	  canScroll = true;
	  
  }
  private void smoothScrollToPage(int whichPage)
  {
    // The page is clamped to [0, childCount - 1]. The animation runs 2 ms per pixel, so a full 256
    // px page takes 512 ms.
    whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
    if (getScrollX() != getWidth() * whichPage) {
      int delta = whichPage * pageWidth - getScrollX();
      scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
      invalidate();
    }
    currentPage = whichPage;
  }


  
  /**
   * Re-assigning the first child's own layout params makes that child request a new layout while
   * the scroll moves.
   */
  private void refreshFirstPage()
  {
	    if (pageViews[0] != null) {
	    	pageViews[0].setLayoutParams(pageViews[0].getLayoutParams());
	    	pageViews[0].findFocus();
	    }
  }
  /**
   * Jumps without animation: page 0 puts scrollX at 0, and any other page puts it at pageWidth.
   */
  private void snapToPage(int whichPage) {
    whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
    currentPage = whichPage;
    if(currentPage == 0){
    	scrollTo(0, 0);
      	}else{
      		scrollTo(pageWidth, 0);	
      	}
  }
  @Override
  public void computeScroll() {
    // While the Scroller runs, each frame applies its position and posts another invalidate, which
    // calls computeScroll again until the animation ends.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      refreshFirstPage();
      postInvalidate();
      
    }
  }
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
	  if (!HorizontalGallery.dragging) 
      {
	  final int action = ev.getAction();
      // Once a drag is claimed, the rest of the move stream is taken.
      if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
        return true;
      }
	    float x = ev.getX();
	    switch (action) {
	    case MotionEvent.ACTION_DOWN: 
	      lastX = x;
	      // A touch that lands during a settle animation claims the gesture at once, so
	      // onTouchEvent can stop the animation.
	      touchState = (scroller.isFinished() ? 0 : 1);
	      break;
	    case MotionEvent.ACTION_MOVE: 
	      // lastX is not updated on moves here, so the distance is measured from the down point.
	      int xDiff = (int)Math.abs(lastX - x);
	      if (xDiff > touchSlop) {
	        touchState = 1;
	      }
	      break;
	    case MotionEvent.ACTION_UP: 
	    case MotionEvent.ACTION_CANCEL: 
	      touchState = 0;
	      break;
	    }
	    return touchState != 0;
      }
	  
	  
	  return false;
  }
  /**
   * GONE children are skipped. Every child after the first gets the same slot, from pageWidth to
   * pageWidth + childWidth.
   */
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE)
        if(i == 0){
        	child.layout(0, 0, pageWidth, child.getMeasuredHeight());
        }else{
        	child.layout(pageWidth, 0, pageWidth+childWidth, child.getMeasuredHeight());	
        }
    }
  }
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Both dimensions must be EXACTLY, or measuring throws.
    if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
      throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
    }
    if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
      throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
    }
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      if(i == 0){
      // The first child is measured at exactly pageWidth and kept in pageViews[0] for
      // refreshFirstPage; the other children get this view's own specs.
      getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
      pageViews[0] = getChildAt(i);
      }else{
    	  getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec); 
      }
    }
    
    if (needsInitialPage) {
      snapToPage(1);
      needsInitialPage = false;
    }
  }
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!HorizontalGallery.dragging) {
      if (dragging) {
        // The tracker is obtained only once dragging is set, so the velocity covers the events
        // from the one after the drag starts through the up.
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
      }
      final int action = event.getAction();
      final float x = event.getX();
      switch (action) {
      case MotionEvent.ACTION_DOWN: 
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }
        lastX = x;
        resetTouchState();//切换状态
        break;
      case MotionEvent.ACTION_MOVE: 
    	  // On the first move, when gestureEnabled is set, a gesture on page 0 whose screen x is
    	  // left of pageWidth turns canScroll off. The rest of that gesture is then consumed
    	  // without scrolling.
    	  if (firstMove && gestureEnabled) 
        {
          firstMove = false;
          int rawX = (int)event.getRawX();
          if ((currentPage == 0) && (rawX < pageWidth)) {
            canScroll = false;
          }
        }
    	  if(canScroll){
		      // Before a drag starts, lastX stays at the down point, so deltaX is the total
		      // travel; a drag begins once it passes childWidth / 6.
		      int deltaX = (int)(lastX - x);
		      if (dragging) {
		    	  refreshFirstPage();//刷新
		    	  int tempX = getScrollX();
		    	  // A move further out from an edge snaps in place; any other step is clamped to
		    	  // [0, pageWidth]. Example: scrollX 200 with deltaX 100 goes to 256, not 300.
		    	  if(tempX == 0&&deltaX<0){
		    		  snapToPage(0);
		            }else if(tempX == pageWidth&&deltaX>0){
		            	snapToPage(1);
		            }else if(tempX+deltaX<0){
		            	scrollTo(0, 0);
		            }else if(tempX+deltaX>pageWidth){
		            	scrollTo(pageWidth, 0);
		            }else{
		        	  scrollBy(deltaX, 0);
		            }
		        lastX = x;
		      }else{

		          if (Math.abs(deltaX) > childWidth/6 ) {
		            dragging = true;
		            lastX = x; 
		          }
		      }
    	  }else
    	  {
    		  return true;
    		  
    	  }
        break;
      case MotionEvent.ACTION_UP: 
        if (dragging) 
             if (canScroll) {
		          VelocityTracker tracker = velocityTracker;
		          tracker.computeCurrentVelocity(1000);
		          int initialVelocity = (int)tracker.getXVelocity();
		          // Faster than 600 px/s to the right opens the previous page; faster than 600
		          // px/s to the left opens the next one.
		          if ((initialVelocity > 600)&&(currentPage > 0)) {
		            smoothScrollToPage(currentPage - 1);
		          } else if ((initialVelocity < -600)&&(currentPage < getChildCount() - 1)) {
		            smoothScrollToPage(currentPage + 1);
		          } else {
		            // Otherwise the nearest page is chosen. With pageWidth 256 and scrollX 200:
		            // (200 + 128) / 256 = 1.
		            smoothScrollToPage((getScrollX() + pageWidth / 2) / pageWidth);
		          }
		          if (velocityTracker != null) {
		            velocityTracker.recycle();
		            velocityTracker = null;
		          }
		          touchState = 0;
		        }
        // Runs on every up, dragged or not, so the next gesture starts with fresh flags.
        resetTouchState();
        break;
      case MotionEvent.ACTION_CANCEL: 
        touchState = 0;
        // A cancel (a parent took the drag) settles on the nearest page instead of between two.
        if (dragging) smoothScrollToPage((getScrollX() + pageWidth / 2) / pageWidth);
        resetTouchState();
        break;
      }
      return true;
    }
    return false;
  }
}
