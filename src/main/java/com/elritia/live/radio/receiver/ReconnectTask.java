/*
 * Restarts the STOMP connection once ChatReceiver has seen no message for more than 60 seconds. It
 * disconnects, reconnects only if the network is up, and resets the timestamp. The reset happens
 * even when offline, so the next restart waits another full 60 seconds.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

import java.util.TimerTask;

final class ReconnectTask  extends TimerTask {
    final StompManager manager;
    @Override
    public final void run() {
        if(System.currentTimeMillis() - ChatReceiver.lastMessageTime > 60000){
            manager.disconnect();
            if(AppTools.isNetworkConnected(manager.context))
            manager.connect();
            ChatReceiver.lastMessageTime = System.currentTimeMillis();
            AppConfig.logObject("重启了连接...");
        }   
    }

    ReconnectTask(StompManager stompManager) {
        super();
        manager = stompManager;
    }
}
