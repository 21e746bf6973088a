/*
 * Runs on the Handler's thread and delivers one parsed ChatEvent to the owner's listener as a gift
 * message. It relies on ChatStompTask having checked that the listener was set.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.model.ChatEvent;

final class GiftMessageNotifier implements Runnable {
    private final ChatEvent event;
    final ChatStompHandler owner;
    
    GiftMessageNotifier(ChatStompHandler chatStompHandler, ChatEvent chatEvent) {
        owner = chatStompHandler;
        event = chatEvent;
    }

    @Override
    public final void run() {
        owner.listener.onGiftMessage(event);    
    }
}
