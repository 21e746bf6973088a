/*
 * Worker thread that moves the icons of a GiftTrailRenderer. Each frame sleeps 80 ms and advances
 * a simulated clock by 0.15. One new icon is added every fifth frame, starting with the sixth.
 * Each icon's position is recomputed from the time since it spawned, and icons below
 * GiftTrailRenderer.maxY are removed and counted in removedCount, which TrailTickListener reads.
 * The loop runs until stopRunning clears the volatile flag.
 */
package com.elritia.live.radio.views;

import android.graphics.Bitmap;

import java.util.Vector;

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
      if (this.frameCount == 5)
      {
        ParticleList particleList = owner.particles;
        // The body runs once, so each batch adds a single icon.
        for (int i = 0; i <= 0; i++)
        {
          // x, from 10 up to 60, sets the downward speed and y, from -10 to 10, the sideways
          // drift; the start column lies between -tileWidth and totalWidth-tileWidth, and the row
          // starts one tile above the top.
          double x = 10.0D + 50.0D * Math.random();
          double y = 10.0D - 20.0D * Math.random();
          int column = (int)(particleList.owner.totalWidth * Math.random() - particleList.owner.tileWidth);
          int row = -particleList.owner.tileHeight;
          PositionedBitmap particle = new PositionedBitmap(this.bitmap, x, y, column, row, this.time);
          particleList.particles.add(particle);
        }
        this.frameCount = 0;
      }
      Vector particles = owner.particles.particles;
      int size = particles.size();
      for (int k = 0; k < size; k++)
      {
        PositionedBitmap p = (PositionedBitmap)particles.get(k);
        // Motion follows the time elapsed since p.spawnTime. The column moves linearly by p.y; the
        // row adds p.x*elapsed plus 4.9*elapsed², which is half of 9.8. With elapsed=1.5, p.x=30
        // and p.row=-64, the row is int(45 - 52.975) = -7.
        double elapsed = this.time - p.spawnTime;
        int column = (int)(p.column + p.y * elapsed);
        int row = (int)(elapsed * p.x + (p.row + 4.9D * elapsed * elapsed));
        // Once an icon's row passes maxY it is removed and counted, and size is refreshed so the
        // loop bound follows the shorter vector.
        if (row > GiftTrailRenderer.maxY)
        {
          particles.remove(p);
          size = particles.size();
          this.removedCount += 1;
        }
        p.currentColumn = column;
        p.currentRow = row;
      }
      this.time += this.timeStep;
      try {
        Thread.sleep(this.intervalMs);
      }
      catch (Exception ex)
      {
        // A failed sleep is only printed, and the loop carries on.
        ex.printStackTrace();
      }
      this.frameCount += 1;
    }
  }
}
