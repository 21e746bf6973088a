/*
 * Posted to the UI thread by LoadPageTask; hands that task's hasNewData and tab index to
 * showLoadResult.
 */
package com.elritia.radio.profile;

final class ShowPageTask implements Runnable {
   final LoadPageTask task;
   private final int tabIndex;
   ShowPageTask(LoadPageTask task, int tabIndex) {
      super();
      this.task = task;
      this.tabIndex = tabIndex;
   }

   @Override
   public void run() {
      task.fragment.showLoadResult(task.hasNewData, tabIndex);
   }
}
