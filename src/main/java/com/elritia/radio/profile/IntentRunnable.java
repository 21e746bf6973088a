package com.elritia.radio.profile;

import android.content.Intent;

/**
 * Wraps saveAvatar so the result intent is processed on whichever thread runs this.
 */
final class IntentRunnable implements Runnable {
    IntentRunnable(PersonalFragment fragment, Intent intent) {
        owner = fragment;
        this.intent = intent;
    }

    @Override
    public final void run() {
        owner.saveAvatar(intent);
    }

    final PersonalFragment owner;
    private final Intent intent;
}
