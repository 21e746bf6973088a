/*
 * Posted to the UI thread by LoadFirstPageTask to pass its hasNewData to showLoadResult for tab 0.
 */
package com.elritia.radio.profile;

final class ShowFirstPageTask implements Runnable {
   final LoadFirstPageTask task;
   ShowFirstPageTask(LoadFirstPageTask task) {
      super();
      this.task = task;
   }

   @Override
   public void run() {
      task.fragment.showLoadResult(task.hasNewData, 0);
   }
}
