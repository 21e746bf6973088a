package com.elritia.radio.profile;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppTools;

final class Flag2CheckRunnable implements Runnable {
    Flag2CheckRunnable(PersonalFragment personalfragment) {
        owner = personalfragment;
    }

    @Override
    public final void run() {
        String s = AppTools.getTaskInfo(owner.activity);
        // The task string needs at least three characters. '0' at index 2 triggers task "3", and
        // null skips the check.
        if (s != null && s.charAt(2) == '0')
            RadioApi.checkUserTask(owner.activity, "3");
    }

    final PersonalFragment owner;
}
