package com.elritia.live.radio.views;

import android.graphics.Bitmap;

public final class PositionedBitmap {
	public Bitmap bitmap;
	
	public double x, y;
	public int width, column, row, startColumn, startRow;
	public double scale;

	/**
	 * bitmap must be non-null. startColumn and startRow keep the initial grid position.
	 */
	public PositionedBitmap(Bitmap bitmap, double x, double y, int column, int row, double scale) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.x = x;
		this.y = y;
		this.column = startColumn = column;
		this.row = startRow = row;
		this.scale = scale;
	}
}
