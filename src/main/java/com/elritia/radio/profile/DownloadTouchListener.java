/*
 * Start and pause toggle for a row in the downloading list. On release, the view's tag gives the
 * row index into owner.downloadingItems, downloadingViews and finishedHandlers, and that row's
 * bar, state text and icon are stored on the fragment. An item with status 3 is left alone, an
 * item flagged as downloading is flipped back, and an item already in DownloadScanner.entries gets
 * a new DownloadThread on its existing holder. Anything else gets a new holder registered under
 * its URL before its thread starts.
 */
package com.elritia.radio.profile;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.download.DownloadHolder;
import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.download.DownloadThread;
import com.elritia.live.radio.model.ProgramInfo;
import com.elritia.live.radio.model.ViewHolder;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.views.RoundProgressBar;
import com.elritia.radio.R;

final class DownloadTouchListener implements android.view.View.OnTouchListener {
    DownloadTouchListener(DownLoadFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            // The tag must hold a decimal row index; it is parsed again below for the view and
            // handler lists.
            ProgramInfo programinfo = (ProgramInfo)owner.downloadingItems.get(Integer.parseInt(view.getTag().toString()));
            // A holder already registered for this URL holds the ProgramInfo last given to its
            // ViewHolder, so the downloading flag checked below is the one the earlier thread was
            // given.
            if (DownloadScanner.entries.containsKey(programinfo.getUrl()))
                programinfo = ((DownloadHolder)DownloadScanner.entries.get(programinfo.getUrl())).getItem().getCallback();
            View view1 = (View)owner.downloadingViews.get(Integer.parseInt(view.getTag().toString()));
            owner.progressBar = (RoundProgressBar)view1.findViewById(R.id.bar);
            owner.stateView = (TextView)view1.findViewById(R.id.dw_state);
            owner.iconView = (ImageView)view1.findViewById(R.id.dw_icon);
            // Status 3 from AppTools.getDownloadStatus ends handling before any view changes.
            if (AppTools.getDownloadStatus(programinfo.getUrl()) == 3)
                return true;
            // When hasLength fails for the URL, only a short toast is shown and nothing starts.
            if (!AppTools.hasLength(programinfo.getUrl())) {
                Toast.makeText(owner.getActivity(), "\u4E0B\u8F7D\u5730\u5740\u65E0\u6548!", Toast.LENGTH_SHORT).show();
            } else if (programinfo.isDownloading()) {
                programinfo.setDownloading(false);
                programinfo.resumeTask();
                owner.iconView.setImageResource(R.drawable.myapp_item_action_resume_image);
                owner.stateView.setText("\u7EE7\u7EED");
                owner.progressBar.setVisibility(View.GONE);
            } else if (DownloadScanner.entries.containsKey(programinfo.getUrl())) {
                DownloadHolder downloadholder = (DownloadHolder)DownloadScanner.entries.get(programinfo.getUrl());
                ViewHolder viewholder = downloadholder.getItem();
                programinfo.setDownloading(true);
                owner.iconView.setImageResource(R.drawable.app_content_icon_pause);
                owner.progressBar.setVisibility(View.VISIBLE);
                viewholder.setView(view1);
                viewholder.setHandler((Handler)owner.finishedHandlers.get(Integer.parseInt(view.getTag().toString())));
                viewholder.setCallback(programinfo);
                downloadholder.setItem(viewholder);
                DownloadThread downloadthread = new DownloadThread(owner.getActivity(), viewholder);
                downloadholder.setDownloader(downloadthread);
                // Start failures are printed and swallowed; Thread.yield only gives the new thread
                // a chance to run.
                try {
                    downloadthread.start();
                    Thread.yield();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // First start for this URL: a new holder and ViewHolder are wired the same way as
                // in the reuse branch.
                DownloadHolder downloadholder1 = new DownloadHolder();
                ViewHolder viewholder1 = new ViewHolder();
                programinfo.setDownloading(true);
                owner.iconView.setImageResource(R.drawable.app_content_icon_pause);
                owner.progressBar.setVisibility(View.VISIBLE);
                viewholder1.setView(view1);
                viewholder1.setHandler((Handler)owner.finishedHandlers.get(Integer.parseInt(view.getTag().toString())));
                viewholder1.setCallback(programinfo);
                downloadholder1.setItem(viewholder1);
                DownloadThread downloadthread1 = new DownloadThread(owner.getActivity(), viewholder1);
                downloadholder1.setDownloader(downloadthread1);
                // Registering under the URL before start means a later tap on this row takes the
                // reuse branch.
                DownloadScanner.entries.put(programinfo.getUrl(), downloadholder1);
                downloadthread1.start();
                Thread.yield();
            }
        }
        // Returning true consumes every touch, including the early status-3 exit.
        return true;
    }

    final DownLoadFragment owner;
}
