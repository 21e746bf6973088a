package com.elritia.live.radio.views;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * Moves every particle about every 80 ms, spawns one new particle every fifth frame, and counts
 * the particles that pass maxY.
 */
public final class TrailAnimationThread extends Thread
{
  int frameCount;
  int removedCount;
  double time;
  double timeStep;
  int intervalMs;
  Bitmap bitmap;
  GiftTrailRenderer owner;
  volatile boolean running;
  
  public TrailAnimationThread(GiftTrailRenderer parent)
  {
    this.intervalMs = 80;
    this.time = 0.0D;
    this.timeStep = 0.15D;
    this.frameCount = 0;
    this.removedCount = 0;
    this.owner = parent;
    this.running = true;
  }

  public final void stopRunning() {
    this.running = false;
  }

  @Override
  public final void run()
  {
    while (this.running)
    {
      // The inner loop runs exactly once. x is in [10, 60) and y in (-10, 10]. Each particle
      // starts one tile above the top, at a random column from -tileWidth up to totalWidth -
      // tileWidth.
      if (this.frameCount == 5)
      {
        ParticleList particleList = owner.particles;
        double d1 = this.time;
        Bitmap tile = this.bitmap;
        for (int i = 0; i <= 0; i++)
        {
          double x = 10.0D + 50.0D * Math.random();
          double y = 10.0D - 20.0D * Math.random();
          int m = (int)(particleList.owner.totalWidth * Math.random() - particleList.owner.tileWidth);
          int n = -particleList.owner.tileHeight;
          PositionedBitmap particle = new PositionedBitmap(tile, x, y, m, n, d1);
          particleList.particles.add(particle);
        }
        this.frameCount = 0;
      }
      Vector particles = owner.particles.particles;
      int j = particles.size();
      for (int k = 0; k < j; k++)
      {
        PositionedBitmap p = (PositionedBitmap)particles.get(k);
        // Motion follows the time elapsed since p.scale. The column moves linearly by p.y; the row
        // adds p.x*d2 plus 4.9*d2², which is half of 9.8. With d2=1.5, p.x=30 and p.row=-64, the
        // row is int(45 - 52.975) = -7.
        double d2 = this.time - p.scale;
        int column = (int)(p.column + p.y * d2);
        int row = (int)(d2 * p.x + (p.row + 4.9D * d2 * d2));
        if (row > GiftTrailRenderer.maxY)
        {
          // After a removal k still advances, so the element that shifts into slot k is skipped
          // until the next frame. removedCount drives the stack height in TrailTickListener.
          particles.remove(p);
          j = particles.size();
          this.removedCount += 1;
        }
        p.startColumn = column;
        p.startRow = row;
      }
      // Time advances a fixed 0.15 per frame regardless of how long the sleep actually took.
      this.time += this.timeStep;
      // An interruption is only logged; the loop ends only through stopRunning().
      try {
        Thread.sleep(this.intervalMs);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      this.frameCount += 1;
    }
  }
}
