/*
 * Reads completed downloads from the offline folder into the fragment's finished task list in the
 * background, behind a loading dialog made in onPreExecute. onPostExecute closes the dialog while
 * the activity exists and then has the fragment redraw its finished list from the collected tasks.
 */
package com.elritia.radio.profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.util.StorageUtils;

final class LoadDataTask extends AsyncTask<Void, Void, Void> {
   final DownLoadFragment fragment;
   LoadDataTask(DownLoadFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   protected Void doInBackground(Void... params) {
      // 从文件中加载与还原缓存信息
      if (StorageUtils.isAvailable()) {
         String path = StorageUtils.getRootPath() + "/wradio//Downloads/";
         // Fills the fragment's list in place; when storage is unavailable the list is left as it
         // was.
         DownloadScanner.collectCompleted(path, fragment.finishedTasks);
      }
      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      // 取消对话框展示 (no activity once the screen is gone, and with it the dialog's window)
      if ((fragment.getActivity() != null) && fragment.progressDialog.isShowing()) {
         fragment.progressDialog.dismiss();
      }
      fragment.refreshFinished();
      super.onPostExecute(result);
   }

   @Override
   protected void onPreExecute() {
      // 展示对话框
      fragment.progressDialog = new ProgressDialog(fragment.getActivity());
      fragment.progressDialog.setMessage("数据加载中...");
      fragment.progressDialog.show();
      super.onPreExecute();
   }
}
