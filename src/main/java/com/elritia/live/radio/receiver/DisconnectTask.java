package com.elritia.live.radio.receiver;

/**
 * Closes the connection, then always resets the connecting state, even when closing throws.
 */
final class DisconnectTask implements Runnable {

    final StompManager client;

    DisconnectTask(StompManager manager) {
        this.client = manager;
    }

    @Override
    public final void run() {
        try {
            this.client.closeConnection();
        } catch (Exception ignored) {

        }

        this.client.resetConnecting();
    }
}
