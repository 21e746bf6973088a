/*
 * Runs on the UI thread after a chat send and restores the normal send icon. It shows a toast for
 * result -1, a failure, or 9, a mute; any other code shows nothing.
 */
package com.elritia.live.radio.util;

import android.widget.Toast;

import com.elritia.radio.R;

final class SendChatNotifier implements Runnable {
    final SendChatTask task;

    SendChatNotifier(SendChatTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.sendButton.setImageResource(R.drawable.home_send_msg_button);
        if(task.result == -1)
            Toast.makeText(task.owner.fragment.getActivity(), "信息发送失败!", Toast.LENGTH_SHORT).show();
        else if(task.result ==9)
            Toast.makeText(task.owner.fragment.getActivity(), "你已被禁言!", Toast.LENGTH_SHORT).show();
    }
}
