/*
 * Sends a note to the host for the fragment's current program, off the UI thread. It records
 * whether RadioApi reported success, then posts a SendTextNotifier. Any exception leaves sentOk
 * false.
 */
package com.elritia.live.radio.util;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.AccountInfo;

final class SendTextTask implements Runnable {
    final ChatInputController owner;
    private final String text;
    boolean sentOk;

    SendTextTask(ChatInputController controller, String content) {
        owner = controller;
        text = content;
        sentOk = false;
    }

    @Override
    public final void run() {
        // The id sent is "1" when the account is logged in, and the account's own id otherwise.
        String id = "1";
        try {
                if (!AccountInfo.current.loggedIn) {
                    id = AccountInfo.current.id;
                }
            
            // currentProgram is read again here, after the UI checked it. If it has since become
            // null, the exception path keeps sentOk false.
            sentOk = RadioApi.sendContent(id, owner.fragment.currentProgram.getProgramId(), text);
           
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        owner.fragment.getActivity().runOnUiThread(new SendTextNotifier(this));
    }
}
