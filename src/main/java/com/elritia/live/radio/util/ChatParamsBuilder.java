/*
 * Fills the form fields for a chat post. These are the sender id and nickname, the text, a fixed
 * flag of 1, and a device label, plus target fields when the message is a reply or whisper.
 * SendChatTask hands this builder to RadioApi.postWithParams.
 */
package com.elritia.live.radio.util;

import android.os.Build;

import com.elritia.live.radio.api.ParamAppender;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.radio.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ChatParamsBuilder implements ParamAppender {
    private final String text;
    final ChatInputController owner;
    private final ChatEvent target;
    private final int mode;
    
    ChatParamsBuilder(ChatInputController controller, String content, int chatMode, ChatEvent chatEvent) {
        owner = controller;
        text = content;
        mode = chatMode;
        target = chatEvent;
    }

    @Override
    public final List appendParams(List params) {
        params.add(new BasicNameValuePair("ui_id", AccountInfo.current.id));
        params.add(new BasicNameValuePair("content", text));
        params.add(new BasicNameValuePair("flag","1"));
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String mobileInfo = "";
        // For example, manufacturer Acme with model Acme X1 gives "Acme  X1" with two spaces,
        // because the brand is cut from the model but the model's leading space stays. Model X1
        // gives "Acme X1".
        if (model.contains(manufacturer)) {
            mobileInfo = manufacturer + " " + model.replace(manufacturer, "");
        } else {
            // The check is case-sensitive. A brand containing "unknown" is replaced by a string
            // resource.
            if (manufacturer.contains("unknown")) {
                mobileInfo = this.owner.fragment.getString(R.string.android_string);
            } else {
                mobileInfo = manufacturer + " " + model;
            }
        }
        
        params.add(new BasicNameValuePair("model", mobileInfo));
        // mode 1 is a public reply, mode 2 a quiet whisper to the target user
        if ((this.mode == 1 || this.mode == 2) && (this.target != null) && this.target.info.sender != null) {
            // A target with no sender adds no target fields, so the post goes out like a hall
            // message.
            params.add(new BasicNameValuePair("target_id", this.target.info.sender.id));
            params.add(new BasicNameValuePair("target_nickname", this.target.info.sender.nickname));
            params.add(new BasicNameValuePair("isquietly", this.mode == 1 ? "0" : "1"));
        }

        // The nickname comes from the current account at send time, not from when the text was
        // typed.
        params.add(new BasicNameValuePair("nickname", AccountInfo.current.nickname));
        return params;
    }
}
