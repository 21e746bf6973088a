/*
 * Handles STOMP error frames by printing each frame's message text through AppConfig.printObject,
 * and takes no other action on the error.
 */
package com.elritia.live.radio.receiver;

import com.elritia.live.radio.util.AppConfig;

import pk.aamir.stompj.ErrorHandler;
import pk.aamir.stompj.ErrorMessage;

final class StompErrorHandler implements ErrorHandler {

    final StompManager client;

    StompErrorHandler(StompManager manager) {
        this.client = manager;
    }

    @Override
    public final void onError(ErrorMessage message) {
        AppConfig.printObject(message.getMessage());
    }
}
