package com.elritia.radio.profile;

final class RefreshRunnable implements Runnable {
    RefreshRunnable(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        // Calls updateUserInfo with empty content and type -1, and discards the result.
        owner.updateUserInfo("", -1);
    }

    final PersonalFragment owner;
}
