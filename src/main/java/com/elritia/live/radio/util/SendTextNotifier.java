/*
 * Runs on the UI thread after a host note is sent. It restores the send icon and shows a failure
 * toast unless sentOk was set.
 */
package com.elritia.live.radio.util;

import android.widget.Toast;

import com.elritia.radio.R;

final class SendTextNotifier implements Runnable {
    final SendTextTask task;

    SendTextNotifier(SendTextTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.sendButton.setImageResource(R.drawable.home_send_msg_button);
        if(!task.sentOk)
            Toast.makeText(task.owner.fragment.getActivity(), "信息发送失败!", Toast.LENGTH_SHORT).show();
    }
}
