package com.elritia.live.radio.receiver;

/**
 * Opens the connection, then always resets the connecting state, even when opening throws.
 */
final class DisconnectTask implements Runnable {

    final StompManager client;

    DisconnectTask(StompManager manager) {
        this.client = manager;
    }

    @Override
    public final void run() {
        try {
            this.client.openConnection();
        } catch (Exception ignored) {

        }

        this.client.clearConnecting();
    }
}
