package com.elritia.live.radio.util;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.ChatEvent;

import org.json.JSONObject;

/**
 * Posts a chat message. result is 0 for success, -1 for no or an unreadable response, or the
 * server error code.
 */
final class SendChatTask implements Runnable {
    final ChatInputController owner;
    int result;
    private final String text;
    private final int mode;
    private final ChatEvent target;

    SendChatTask(ChatInputController controller, String content, ChatEvent event, int chatType) {
        owner = controller;
        text = content;
        target = event;
        mode = chatType;
        result = 0;
    }

    @Override
    public final void run() {
        try {
            String rsp = RadioApi.postWithParams("http://mw.chat.example/message_send_chat.do", new ChatParamsBuilder(owner,text,mode,target));
            JSONObject json = null;
            // A null response sets -1, as does one that cannot be parsed. When status is not 1,
            // result stays 0.
            if (rsp != null) {
                json = new JSONObject(rsp);
                if (json.getInt("status") == 1) {
                    result = json.getInt("error");
                    AppConfig.printObject("send_msg_error"+json.getInt("error"));
                }
            }
            else
            result = -1;
        }
        catch (Exception e) {
            result = -1;
        }
        // Reached after any outcome, including a swallowed exception.
        owner.fragment.getActivity().runOnUiThread(new SendChatNotifier(this));
    }
}
