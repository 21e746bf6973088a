package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager. Children are laid out side by side, one page per child, and a drag snaps to a
 * whole page.
 */
public class HorizontalPager extends ViewGroup {

	  private    Scroller scroller;    
	  private VelocityTracker velocityTracker;  
	   
	  private int currentScreen;  
	  
	  private float lastX;  // last x location on the screen  
	  
	  private ScreenChangeListener pageListener;
	  
	  // initial screen index  
	  private int initialScreen = 0;  
	   
	  public HorizontalPager(Context context, AttributeSet attrs, int defStyle) {  
	      super(context, attrs, defStyle);  
	   
	      initScroller(context);  
	  }  
	   
	  public HorizontalPager(Context context, AttributeSet attrs) {  
	      super(context, attrs);  
	   
	      initScroller(context);  
	  }  
	   
	  /** 
	   * Scroller 
	   * 
	   * android.widget.Scroller is a helper class. Call startScroll(...) and it will store the  
	   * scrolling data. However, it will not move the object automatically. You have  
	   * to call computeScrollOffset() to get the current offset. If it returns true, 
	   * the scroll is not finished. 
	   * 
	   * @param context    The context which will be used by the object 
	   */  
	  private void initScroller(Context context) {  
	      currentScreen = initialScreen;  
	      scroller = new Scroller(context);  
	  }  
	   
	  /* 
	   * @see android.view.View#computeScroll() 
	   * 
	   * While the scroller is running, scroll to its current offset and request 
	   * another redraw so the slide continues. 
	   */  
	  public void computeScroll() {  
	      if (scroller.computeScrollOffset()) {  
	   
	          scrollTo(scroller.getCurrX(), scroller.getCurrY());  
	          postInvalidate();  
	      }  
	  }  
	   
	  /* 
	   * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int) 
	   * 
	   * When the layout changed, the visible children are placed side by side. 
	   */  
	  protected void onLayout(boolean changed, int l, int t, int r, int b) {  
	      if (changed) {  
	          int childLeft = 0;  
	          final int childCount = getChildCount();  
	           
	          for (int i=0; i<childCount; i++) {  
	               
	              final View childView = getChildAt(i);  
	              // GONE children take no horizontal space.
	              if (childView.getVisibility() != View.GONE) {  
	                  final int childWidth = childView.getMeasuredWidth();  
	                  childView.layout(childLeft, 0,   
	                          childLeft+childWidth, childView.getMeasuredHeight());  
	                  childLeft += childWidth;  
	              }  
	          }  
	      }  
	  }  
	   
	  /* 
	   * @see android.view.View#onMeasure(int, int) 
	   * 
	   * Measure this viewGroup and all children with the same specs, then keep 
	   * the current screen in view. 
	   */  
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	      super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	   
	      final int width = MeasureSpec.getSize(widthMeasureSpec);  
	       
	      final int count = getChildCount();  
	      for (int i=0; i<count; i++) {  
	          // Each child gets the parent's own specs, so every page is as wide as this group and
	          // page n starts at n * width.
	          getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);  
	      }  
	       
	      // Keeps the current page in view after a re-measure. For example, width 720 and page 2
	      // give scrollX 1440.
	      scrollTo(currentScreen*width, 0);  
	  }  
	   
	  /* 
	   * @see android.view.View#onTouchEvent(android.view.MotionEvent)  
	   * 
	   * Scrolls this ViewGroup by touching: the move follows the finger and the 
	   * release snaps to a screen depending on the fling velocity. 
	   */  
	  public boolean onTouchEvent(MotionEvent event) {  
		final int action = event.getAction();  
	    final float x = event.getX();  
	    switch (action) {  
	    	case MotionEvent.ACTION_DOWN:  
	    		// The tracker is obtained only on DOWN and recycled on UP or CANCEL. The null checks below
	    		// cover a MOVE or UP arriving without a DOWN.
	    		if (velocityTracker == null) {  
	    			velocityTracker = VelocityTracker.obtain();  
	    			velocityTracker.addMovement(event);  
	    		}  
	       
		        // Touching during a slide stops it where it is, so the drag continues from there.
		        if (!scroller.isFinished()) {  
		            scroller.abortAnimation();
		        }
		        lastX = x;
	    		break;
		   	case MotionEvent.ACTION_MOVE:
		        // A positive delta means the finger moved left, which scrolls toward later pages.
		        int deltaX = (int)(lastX - x);
		        boolean isValidMove = false;
		        // Drags past the first or last page are dropped without updating lastX, so there
		        // is no overscroll.
		        if(getScrollX() <= 0 && deltaX < 0) {
		        	
		        } else if(getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0) {
		        	
		        } else {
		        	isValidMove = true;
		        }
		        if(isValidMove){
		        	if(velocityTracker != null) {
		        		velocityTracker.addMovement(event);
		        	}
	                lastX = x;  
	                scrollBy(deltaX, 0);  
		        }
		        break;
		   	case MotionEvent.ACTION_UP:
		   	case MotionEvent.ACTION_CANCEL:
		        // A cancel (a parent took the drag) snaps to a page like a release.
		        int velocityX = 0;
		        if(velocityTracker != null) {
		        	velocityTracker.addMovement(event);  
		        	// Units of 1000 give pixels per second, so the 600 thresholds below are px/s.
		        	velocityTracker.computeCurrentVelocity(1000);
		        	velocityX = (int) velocityTracker.getXVelocity();
		        }
		        if (velocityX > 600 && currentScreen > 0) {  
		            // Fling enough to move left  
		            snapToScreen(currentScreen - 1);  
		        } else if (velocityX < -600 && currentScreen < getChildCount() - 1) {  
		            // Fling enough to move right  
		            snapToScreen(currentScreen + 1);  
		        } else {  
		        	int width = getWidth();
		        	// Rounds to the nearest page. With width 720 and scrollX 1000, (1000 + 360) /
		        	// 720 gives page 1.
		        	snapToScreen((getScrollX() + width / 2) / width);  
		        }  
		         
		        if (velocityTracker != null) {  
		            velocityTracker.recycle();  
		            velocityTracker = null;  
		        }  
		        break;
	    }  
	   
	    // Consumes every event so that MOVE and UP keep arriving after DOWN.
	    return true;  
	  }  
	   
	  private void snapToScreen(int whichScreen) {  
	      // The target is clamped to a valid page. With no children, max(0, -1) gives page 0.
	      whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));  
	      if (getScrollX() != (whichScreen*getWidth())) {  
	           
	          final int delta = whichScreen*getWidth() - getScrollX();  
	          scroller.startScroll(getScrollX(), 0,   
	                  delta, 0, Math.abs(delta)*2);  
	          // currentScreen changes at the start of the slide, not at its end.
	          currentScreen = whichScreen;  
	          invalidate();       // Redraw the layout
	          if(this.pageListener != null) {
	        	  // the listener is not notified of the page change
	          }
	      }  
	  }  
}
