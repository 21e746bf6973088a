/*
 * Reads the flag string from AppTools.getTaskInfo and, when its second character is '0', reports
 * task "2" through RadioApi.checkUserTask; a null string does nothing.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppTools;

final class ProfileTaskCheckRunnable implements Runnable {
    ProfileTaskCheckRunnable(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        String taskFlags = AppTools.getTaskInfo(owner.activity);
        if (taskFlags != null && taskFlags.charAt(1) == '0')
            RadioApi.checkUserTask(owner.activity, "2");
    }

    final PersonalFragment owner;
}
