/*
 * Tick handler that stops a GiftTrailRenderer on tick finishFrame and grows its bottom pile from
 * the animation thread's removedCount.
 */
package com.elritia.live.radio.views;

final class TrailTickListener
  implements TimeListener
{
  final GiftTrailRenderer owner;
  int currentStep;
  private int lastStep;

  TrailTickListener(GiftTrailRenderer renderer)
  {
    this.owner = renderer;
    this.lastStep = 0;
    this.currentStep = 0;
  }

  @Override
  public final void onSecond(int tick)
  {
    if (tick == this.owner.finishFrame)
      this.owner.stop();

    // 每落下10张图片，底部堆积的图片增加一行，上限由 mode 决定
    this.currentStep = (this.owner.animator.removedCount / 10);
    // lastStep keeps the last bucket seen, so at most one row is added each time removedCount/10
    // changes, for example as removedCount goes from 19 to 20.
    if (this.currentStep != this.lastStep)
    {
      this.lastStep = this.currentStep;
      // Caps by mode: mode 1 allows ceil(rows*0.2) rows, mode 2 allows ceil(rows*0.5), mode 3
      // allows all rows, and other modes never grow the pile; with 7 rows, mode 1 stops at 2 and
      // mode 2 at 4.
      switch (this.owner.mode)
      {
      case 1:
        if ((this.owner.animator.removedCount != 0) && (this.owner.shownCount < Math.ceil(this.owner.rows * 0.2D)))
          this.owner.shownCount += 1;
        break;
      case 2:
        if ((this.owner.animator.removedCount != 0) && (this.owner.shownCount < Math.ceil(this.owner.rows * 0.5D)))
          this.owner.shownCount += 1;
        break;
      case 3:
        if ((this.owner.animator.removedCount != 0) && (this.owner.shownCount < this.owner.rows))
          this.owner.shownCount += 1;
        break;
      default:
        break;
      }
    }
  }
}
