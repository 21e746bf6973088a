/*
 * Draws outlined text: each frame lays the text out twice, centered, first with a stroke paint in
 * the outline color and then with a fill paint in the text color. The outline width and color come
 * from setShadowLayer's radius and color. Each setter that changes size, typeface or color
 * rebuilds both paints through initPaints, so the two layouts keep matching metrics. Measuring
 * uses the stroke paint and adds a pad of twice the outline width plus one.
 */
package com.elritia.live.radio.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class OutlineTextView extends TextView {

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the fill takes the text color the layout gave
		this.fillColor = this.getCurrentTextColor();
		this.initPaints();
	}

	public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// the fill takes the text color the layout gave
		this.fillColor = this.getCurrentTextColor();
		this.initPaints();
	}

	/**
	 * The width comes from the text field, which only setOutlineText sets, not from getText().
	 * Unless the spec is EXACTLY, it is that text's stroke width plus horizontal padding, capped
	 * by an AT_MOST size: 100 px of text with 8 px padding on each side under AT_MOST 90 gives 90.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) this.strokePaint.measureText(this.text) + this.getPaddingLeft()
					+ this.getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Paints are created anew from the current text size, typeface and colors; only the stroke
	 * paint gets the outline width.
	 */
	private void initPaints() {
		this.fillPaint = new TextPaint();
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setTextSize(this.getTextSize());
		this.fillPaint.setColor(this.fillColor);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setTypeface(this.getTypeface());

		this.strokePaint = new TextPaint();
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setTextSize(this.getTextSize());
		this.strokePaint.setColor(this.outlineColor);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setTypeface(this.getTypeface());
		this.strokePaint.setStrokeWidth(this.outlineWidth);
	}

	/**
	 * Keeps a copy for measuring and asks for a new layout, since the width depends on it.
	 */
	public final void setOutlineText(String text) {
		super.setText(text);
		this.text = text.toString();
		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is drawn first and the fill over it, so the fill covers the inner half of the
		// stroke and only the outer edge shows as outline.
		StaticLayout layout = new StaticLayout(this.getText(), this.strokePaint, this.getWidth(),
				Layout.Alignment.ALIGN_CENTER, this.lineSpacingMult, this.lineSpacingExtra, this.includePad);
		layout.draw(canvas);
		layout = new StaticLayout(this.getText(), this.fillPaint, this.getWidth(),
				Layout.Alignment.ALIGN_CENTER, this.lineSpacingMult, this.lineSpacingExtra, this.includePad);
		layout.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		StaticLayout layout = new StaticLayout(this.getText(), this.strokePaint,
				this.measureWidth(widthMeasureSpec), Layout.Alignment.ALIGN_CENTER, this.lineSpacingMult,
				this.lineSpacingExtra, this.includePad);
		// Added to both width and height, even when the width is EXACTLY; an outline of 3 gives 7.
		int pad = (int) (this.outlineWidth * 2 + 1);
		int width = measureWidth(widthMeasureSpec) + pad;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		// ascent is negative, so minus ascent plus descent is one line's height.
		this.textAscent = (int) this.strokePaint.ascent();
		if (specMode != MeasureSpec.EXACTLY) {
			int textHeight = (int) (-this.textAscent + this.strokePaint.descent()) * layout.getLineCount()
					+ this.getPaddingTop() + this.getPaddingBottom() + pad;
			if (specMode == MeasureSpec.AT_MOST) {
				specSize = Math.min(textHeight, specSize);
			} else {
				specSize = textHeight;
			}
		}
		// Unless the height is exact, it is one line's height times the line count plus the pad,
		// at most the given height. For example, a 20 px line with 2 lines and outline 3 gives
		// 20*2+7 = 47.
		this.setMeasuredDimension(width, specSize);
	}

	@Override
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		super.setShadowLayer(radius, dx, dy, color);
		// The shadow radius doubles as the outline width, and the superclass still applies the
		// shadow itself.
		this.outlineWidth = radius;
		this.outlineColor = color;
		this.requestLayout();
		this.invalidate();
		this.initPaints();
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		this.fillColor = color;
		this.invalidate();
		this.initPaints();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		this.requestLayout();
		this.invalidate();
		this.initPaints();
	}

	@Override
	public void setTypeface(Typeface typeface) {
		super.setTypeface(typeface);
		this.requestLayout();
		this.invalidate();
		this.initPaints();
	}

	@Override
	public void setTypeface(Typeface typeface, int style) {
		super.setTypeface(typeface, style);
		this.requestLayout();
		this.invalidate();
		this.initPaints();
	}

	/**
	 * Empty until setOutlineText is called, so before then a non-exact width is only padding plus
	 * the pad.
	 */
	private String text = "";
	private int textAscent = 0;
	private float lineSpacingMult = 1.0f;
	private float lineSpacingExtra = 0.0f;
	private boolean includePad = true;
	private TextPaint strokePaint;
	private TextPaint fillPaint;
	private float outlineWidth;
	private int outlineColor;
	private int fillColor;

}
