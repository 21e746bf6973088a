/*
 * Deletes the offline download folder on external storage in the background, behind a progress
 * dialog that onPreExecute creates and stores on the fragment and onPostExecute closes. After
 * deletion it empties the fragment's downloaded layout and its finished task and view lists, so
 * the screen matches the emptied folder.
 */
package com.elritia.radio.profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.util.StorageUtils;

final class ClearCacheTask extends AsyncTask<Void, Void, Void> {
   final DownLoadFragment fragment;
   ClearCacheTask(DownLoadFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   protected Void doInBackground(Void... params) {
      // 清除离线缓存文件
      if (StorageUtils.isAvailable()) {
         // Same path string that LoadDataTask and SyncDataTask build, so all three tasks work on
         // one folder.
         String path = StorageUtils.getRootPath() + "/wradio//Downloads/";
         DownloadScanner.deleteDownloads(path);
      }
      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      // 取消对话框展示 (no activity once the screen is gone, and with it the dialog's window)
      if ((fragment.getActivity() != null) && fragment.progressDialog.isShowing()) {
         fragment.progressDialog.dismiss();
      }
      // 删除完毕后，清空LinearLayout中的内容
      fragment.downloadedLayout.removeAllViews();
      // Resource id 0 removes whatever background the layout had.
      fragment.downloadedLayout.setBackgroundResource(0);
      // 清空已下载的任务与视图两个容器
      fragment.finishedTasks.clear();
      fragment.finishedViews.clear();
      // 提示成功
      if (fragment.getActivity() != null) {
         Toast.makeText(fragment.getActivity(), "删除成功!", Toast.LENGTH_SHORT).show();
      }
      super.onPostExecute(result);
   }

   @Override
   protected void onPreExecute() {
      // 展示对话框
      fragment.progressDialog = new ProgressDialog(fragment.getActivity());
      fragment.progressDialog.setMessage("数据清理中...");
      fragment.progressDialog.show();
      super.onPreExecute();
   }
}
