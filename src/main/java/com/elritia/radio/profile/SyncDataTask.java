/*
 * Rebuilds the fragment's list of partial downloads from the offline folder without a dialog:
 * onPreExecute empties the list on the UI thread, doInBackground collects into it, and
 * onPostExecute has the fragment redraw.
 */
package com.elritia.radio.profile;

import android.os.AsyncTask;

import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.util.StorageUtils;

final class SyncDataTask extends AsyncTask<Void, Void, Void> {
   final DownLoadFragment fragment;
   SyncDataTask(DownLoadFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   protected Void doInBackground(Void... params) {
      // 同步正在下载的任务信息
      if (StorageUtils.isAvailable()) {
         String path = StorageUtils.getRootPath() + "/wradio//Downloads/";
         DownloadScanner.collectPartial(path, fragment.downloadingTasks);
      }
      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      fragment.refreshDownloading();
      super.onPostExecute(result);
   }

   @Override
   protected void onPreExecute() {
      // Emptied even when storage turns out to be unavailable, so the redraw then shows no active
      // downloads.
      fragment.downloadingTasks.clear();
      super.onPreExecute();
   }
}
