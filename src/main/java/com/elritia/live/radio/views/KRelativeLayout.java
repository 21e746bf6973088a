/*
 * Reports to a LayoutChangeListener how this layout's bottom edge moves across layout passes, and
 * lets a TouchListener see each event offered to interception. onLayout keeps the largest bottom
 * seen so far. It signals -1 on the first pass, -3 while the bottom is smaller than that maximum,
 * and -2 when the bottom comes back to it.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class KRelativeLayout
  extends RelativeLayout
{
  private boolean laidOut;
  private int maxBottom;
  private SizeListener sizeListener;
  private LayoutChangeListener layoutListener;
  private TouchListener touchListener;
  /**
   * Set by a -3 pass and cleared when the bottom returns to maxBottom, so -2 fires once per return
   * rather than on every full-height pass.
   */
  private boolean overflowed;
  
  public KRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  public final void setSizeListener(SizeListener sizeListener) {
    this.sizeListener = sizeListener;
  }
  public final void setLayoutListener(LayoutChangeListener layoutListener) {
    this.layoutListener = layoutListener;
  }
  public final void setTouchListener(TouchListener touchListener) {
    this.touchListener = touchListener;
  }
  
  
  
  @Override
public boolean onInterceptTouchEvent(MotionEvent ev) {

	 // Runs for each event offered to interception, the down included; the result of super is
	 // returned unchanged, so dispatch to children is not affected.
	 if (touchListener != null) {
		 touchListener.onTouch();
    }

	return super.onInterceptTouchEvent(ev);
}
  
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    // The first bottom value becomes the baseline. Later layouts only ever raise maxBottom and
    // never lower it.
    if (!laidOut) {
      laidOut = true;
      maxBottom = b;
      if (layoutListener != null) {
        layoutListener.onLayoutChanged(-1);
      }
    } else {
      maxBottom = (maxBottom < b ? b : maxBottom);
    }
    // The first pass sets maxBottom to b, so this cannot fire then. Example: bottoms 1000, 600,
    // 1000 give -1, then -3, then -2; -3 repeats on every layout while the bottom stays below
    // 1000.
    if ((laidOut) && (maxBottom > b)) {
      overflowed = true;
      if (layoutListener != null) {
        layoutListener.onLayoutChanged(-3);
      }
    }
    if ((laidOut) && (overflowed) && (maxBottom == b)) {
      overflowed = false;
      if (layoutListener != null) {
        layoutListener.onLayoutChanged(-2);
      }
    }
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (sizeListener != null) {
      SizeListener listener = sizeListener;
    }
  }
}
