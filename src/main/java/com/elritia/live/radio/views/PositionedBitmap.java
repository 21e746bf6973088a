package com.elritia.live.radio.views;

import android.graphics.Bitmap;

public final class PositionedBitmap {
	public Bitmap bitmap;
	
	public double x, y;
	public int width, column, row, currentColumn, currentRow;
	public double spawnTime;

	/**
	 * bitmap must be non-null. column and row keep the start position; currentColumn and currentRow
	 * start there and follow the particle as it moves.
	 */
	public PositionedBitmap(Bitmap bitmap, double x, double y, int column, int row, double spawnTime) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.x = x;
		this.y = y;
		this.column = currentColumn = column;
		this.row = currentRow = row;
		this.spawnTime = spawnTime;
	}
}
