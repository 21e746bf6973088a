package com.elritia.live.radio.receiver;

/**
 * Opens the connection, then always resets the connecting state, even when opening throws.
 */
final class ConnectTask implements Runnable {

    final StompManager client;

    ConnectTask(StompManager manager) {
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
