/*
 * Reads the flag string from AppTools.getTaskInfo and, when its third character is '0', reports
 * task "3" through RadioApi.checkUserTask; a null string does nothing.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppTools;

final class AvatarTaskCheckRunnable implements Runnable {
    AvatarTaskCheckRunnable(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        String taskFlags = AppTools.getTaskInfo(owner.activity);
        if (taskFlags != null && taskFlags.charAt(2) == '0')
            RadioApi.checkUserTask(owner.activity, "3");
    }

    final PersonalFragment owner;
}
