/*
 * Animates a gift icon falling down a view and piling up at the bottom. The constructor draws the
 * icon into one tile bitmap and works out the tile grid. start creates the particle list, a ticker
 * that feeds TrailTickListener, and a TrailAnimationThread that moves the particles; draw paints
 * nothing before that. draw paints the falling icons plus shownCount pile rows, which the tick
 * listener raises as icons leave the screen. stop halts ticker and thread and then reports to the
 * finish listener.
 */
package com.elritia.live.radio.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.radio.Wradio;

import java.util.Vector;

public final class GiftTrailRenderer {
	private Bitmap tileBitmap;// 图片数据
	public int totalWidth, height, resourceIndex;// 总宽度，高度，图片资源下标
	int tileWidth, tileHeight, amount, mode, rows, shownCount, finishFrame;// 单张图片的宽高
	private int columns;
	public TrailAnimationThread animator;
	public ParticleList particles;
	private View view;// 该对象运行在的视图相关的句柄
	/**
	 * Static, so it is shared by every renderer; each constructor overwrites it with its own
	 * height, and the animation thread drops icons whose row passes it.
	 */
	public static int maxY = 420;// 最底部Y坐标
	private InvalidateTimer ticker;// 刷新计数器
	TimeListener frameListener;
	private FinishCallback finishListener;// 一个完成的回调接口
	boolean running;// 标记该动画是否正在执行

	public GiftTrailRenderer(View v, int width, int height, int index,
			int level, int amount) {
		totalWidth = 0;

		this.height = 0;
		tileWidth = 0;
		tileHeight = 0;
		this.amount = 0;
		resourceIndex = 0;
		mode = 0;
		columns = 0;
		rows = 0;
		shownCount = 0;
		finishFrame = 0;
		running = false;
		frameListener = new TrailTickListener(this);
		this.amount = amount;
		view = v;
		mode = level;
		// finishFrame is the tick on which TrailTickListener calls stop: 20 by default, 8 in mode
		// 4.
		finishFrame = 20;
		if (mode == 4) {
			finishFrame = 8;
		}
		maxY = height;
		totalWidth = width;
		this.height = height;
		resourceIndex = index;
		Drawable drawable = Wradio.giftIcons.get(resourceIndex)
				.getNormalIcon();
		// The icon is rasterised at screen density. An opaque icon needs no alpha channel, so
		// RGB_565 is used for it.
		Bitmap bitmap = Bitmap
				.createBitmap(
						(int) (drawable.getIntrinsicWidth() * ScreenMetrics.density),
						(int) (drawable.getIntrinsicHeight() * ScreenMetrics.density),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas tempCanvas = new Canvas(bitmap);
		drawable
				.setBounds(
						0,
						0,
						(int) (drawable.getIntrinsicWidth() * ScreenMetrics.density),
						(int) (drawable.getIntrinsicHeight() * ScreenMetrics.density));
		drawable.draw(tempCanvas);
		tileBitmap = bitmap;
		tileWidth = tileBitmap.getWidth();
		tileHeight = tileBitmap.getHeight();
		// Both counts round up so the tiles cover the whole area; a width of 480 with a 64-pixel
		// tile gives ceil(7.5) = 8 columns.
		columns = (int) Math.ceil(totalWidth * 1.0F / tileWidth);
		rows = (int) Math.ceil(height * 1.0F / tileHeight);

	}

	/**
	 * @param canvas
	 * @param y
	 *            绘制滚动的图片
	 */
	private void drawTiles(Canvas canvas, int y) {
		// A full row goes at x = i*tileWidth, then a second row with one tile fewer, shifted half
		// a tile, covers the seams; with 64-pixel tiles the second row starts at 32, 96 and so on.
		int i;
		for (i = 0; i < columns; i++)
			canvas.drawBitmap(tileBitmap, i * tileWidth, y, null);

		for (i = 0; i < columns - 1; i++)
			canvas.drawBitmap(tileBitmap, i * tileWidth + tileWidth / 2, y,
					null);
	}

	/**
	 * 启动动画
	 */
	public final void start() {
		particles = new ParticleList(this); // 生成一个图片的坐标集，也是动画的源头
		running = true;// 标识该动画已经在执行了哟
		// Every tick from the ticker goes to frameListener, which checks finishFrame and reads the
		// animator's removedCount to grow the pile.
		ticker = new InvalidateTimer(view);
		ticker.setTickListener(frameListener);// 设置帧监听器
		ticker.start();// 启动我们这个刷新计数器
		animator = new TrailAnimationThread(this); // 真正的动画执行者对象
		animator.bitmap = tileBitmap;// 表明动画执行的图片来源
		animator.start();// 执行该移动线程
	}

	public final void draw(Canvas canvas) { // 绘制坠落的图片和底部堆积的图片
		int i;
		// Nothing is drawn before start or after stop.
		if (!running)
			return;
		// The animation thread adds and removes entries in this vector while draw reads it here on
		// the drawing thread.
		Vector l = particles.particles;
		for (i = 0; i < l.size(); i++) {
			PositionedBitmap pb = (PositionedBitmap) l.get(i);// 绘制正在坠落的图片
			canvas.drawBitmap(pb.bitmap, pb.currentColumn + pb.width, pb.currentRow,
					null);
		}

		// Pile rows stack upward from the bottom, so row i starts at height-(i+1)*tileHeight; with
		// height 420 and 64-pixel tiles, rows 0 and 1 start at 356 and 292.
		for (i = 0; i < shownCount; i++) {
			if (i == 0)
				drawTiles(canvas, height - tileHeight);
			else
				drawTiles(canvas, height - (i + 1) * tileHeight);
		}
		// Each row above the first is drawn again half a tile lower, overlapping the row beneath;
		// row 1 at 292 gets a copy at 324.
		for (i = 0; i < shownCount; i++)
			if (i != 0)
				drawTiles(canvas, height - (i + 1) * tileHeight + tileHeight
						/ 2);

	}

	/**
	 * 保存动画的结束动作
	 * @param listener
	 */
	public final void setFinishListener(FinishCallback listener) { 
		finishListener = listener;
	}

	/**
	 * running is cleared first so draw paints nothing more, then ticker and thread are halted and
	 * postInvalidate requests a redraw from whatever thread is calling; the listener is told last.
	 */
	public final void stop() {
		running = false;
		if (ticker != null)
			ticker.stopTicking();
		if (animator != null)
			animator.stopRunning();
		view.postInvalidate();
		if (finishListener != null)
			finishListener.onFinished();

	}

}
