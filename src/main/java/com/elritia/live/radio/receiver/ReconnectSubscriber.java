package com.elritia.live.radio.receiver;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ReloadListener;

final class ReconnectSubscriber implements ReloadListener {
    final StompManager manager;
    ReconnectSubscriber(StompManager stompManager) {
        manager = stompManager;
    }   
    @Override
    public final void onReload() {
        // Topic names embed the account id, so after an account reload they are subscribed again
        // under the new id, and then those of another account before it are dropped. With no
        // connection, openConnection picks up the current id later.
        if (this.manager.connection != null) {
            this.manager.connection.subscribe("/topic/WRADIO.GET_HZ_" + AccountInfo.current.id, true);
            this.manager.connection.addMessageHandler("/topic/WRADIO.GET_HZ_" + AccountInfo.current.id, this.manager.hzHandler);
            this.manager.connection.subscribe("/topic/WRADIO.BY_STATUS_CHANGE_" + AccountInfo.current.id, true);
            this.manager.connection.addMessageHandler("/topic/WRADIO.BY_STATUS_CHANGE_" + AccountInfo.current.id, this.manager.statusChangeHandler);
            if (this.manager.accountId != null && !AccountInfo.current.id.equals(this.manager.accountId)) {
                this.manager.connection.unsubscribe("/topic/WRADIO.GET_HZ_" + this.manager.accountId);
                this.manager.connection.unsubscribe("/topic/WRADIO.BY_STATUS_CHANGE_" + this.manager.accountId);
            }
            this.manager.accountId = AccountInfo.current.id;
        }
    }


}
