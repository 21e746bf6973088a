package com.elritia.radio.profile;

import android.content.Intent;

/**
 * Wraps saveAvatar so the result intent is processed on whichever thread runs this.
 */
final class IntentRunnable implements Runnable {
    IntentRunnable(PersonalFragment personalfragment, Intent intent1) {
        owner = personalfragment;
        intent = intent1;
    }

    @Override
    public final void run() {
        owner.saveAvatar(intent);
    }

    final PersonalFragment owner;
    private final Intent intent;
}
