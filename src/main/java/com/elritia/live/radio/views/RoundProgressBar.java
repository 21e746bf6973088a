/*
 * Draws a circular progress view: a background ring, an optional centred percentage, and a
 * progress arc or filled wedge that starts at 12 o'clock and runs clockwise. Colours, text size,
 * stroke width, max, text display and style come from styleable attributes, with defaults when
 * unset. setProgress clamps the value and posts a redraw, which onDraw turns into an angle of
 * progress * 360 / max.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elritia.radio.R;

public class RoundProgressBar extends View {

    private Paint paint = new Paint();
    private int backgroundColor;
    private int progressColor;
    private int textColor;
    private float textSize;
    private float strokeWidth;
    /**
     * Divisor for both the percentage and the sweep angle; defaults to 100.
     */
    private int max;
    private int progress;
    private boolean showText;
    /**
     * Style 0 draws a stroked arc and can show text, 1 draws a filled wedge without text, and
     * other values draw only the background ring.
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        backgroundColor = array.getColor(R.styleable.RoundProgressBar_roundColor,Color.parseColor("#D1D1D1"));
        progressColor = array.getColor(R.styleable.RoundProgressBar_roundProgressColor,Color.parseColor("#ff1e95ff"));
        textColor = array.getColor(R.styleable.RoundProgressBar_textColor,Color.parseColor("#D1D1D1"));
        // The default 15 is a raw pixel size, not scaled for density.
        textSize = array.getDimension(R.styleable.RoundProgressBar_textSize,15);
        strokeWidth = array.getDimension(R.styleable.RoundProgressBar_roundWidth,context.getResources().getDimension(R.dimen.dimen_2));

        max = array.getInteger(R.styleable.RoundProgressBar_max, 100);
        showText = array.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
        style = array.getInt(R.styleable.RoundProgressBar_style, 0);

        array.recycle();
    }

    /**
     * Negative values throw and values above max are clamped to max; postInvalidate lets this be
     * called off the UI thread.
     */
    public final synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates use the width only, and the radius keeps the stroke inside it:
        // width 100 and stroke 4 give centre 50 and radius 48.
        int center = getWidth()/2;
        int radius = (int) (center- strokeWidth /2);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Integer cast truncates: progress 33 of max 200 is 16.5, shown as 16.
        int percent = (int)(((float)progress / (float)max) * 100);
        float textWidth = paint.measureText(percent+"%");
        // The text is drawn only for style 0 with showText set and a percentage above 0.
        if(showText && percent != 0 && style == 0 ){
            // Adding half the text size to the baseline places the text roughly at the vertical
            // centre.
            canvas.drawText(percent + "%",center-textWidth/2,center+textSize/2,paint);
        }
        
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(center-radius,center-radius,center+radius,center+radius);
        switch (style){
            case 0:
            	paint.setStyle(Paint.Style.STROKE);
                // Angle 270 is the top; the sweep uses integer math, so 25 of 100 gives 90°.
                canvas.drawArc(oval, 270, progress * 360 / max, false, paint);
                break;
            case 1:
            	paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if(progress!=0) {
                	// useCenter true closes the arc through the centre into a pie wedge, and
                	// nothing is drawn at 0.
                	canvas.drawArc(oval, 270, progress * 360 / max, true, paint);
                }
                break;
        }

    }
}
