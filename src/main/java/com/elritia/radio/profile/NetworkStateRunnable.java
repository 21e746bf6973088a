/*
 * Runs on the UI thread with a JSON state string from ChatMessageHandler.onNetworkStateChanged.
 * State "2" turns off AppConfig.isEnabled, shows a maintenance toast and stops video. State "1"
 * turns it back on and rechecks the network, and any other value changes nothing.
 */
package com.elritia.radio.profile;

import android.widget.Toast;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

import org.json.JSONException;
import org.json.JSONObject;

final class NetworkStateRunnable implements Runnable {
    final ChatMessageHandler outer;
    private final String json;

    NetworkStateRunnable(ChatMessageHandler handler, String str) {
        outer = handler;
        json = str;
    }

    public final void run() {
        try {
            // Malformed JSON or a missing state key throws JSONException, which is only printed.
            JSONObject jsonObject = new JSONObject(json);
            String stateRet = jsonObject.getString("state");
            if (AppTools.hasLength(stateRet) && stateRet.equals(
                    "2")) {
                AppConfig.isEnabled = false;
                Toast.makeText(outer.host.getActivity(),
                        "网络线路检修，我们会尽快恢复，给您带来不便敬请谅解",
                        Toast.LENGTH_LONG).show();
                outer.host.stopVideo();
            } else if (AppTools.hasLength(stateRet) && stateRet.equals("1")) {
                AppConfig.isEnabled = true;
                outer.host.checkNetwork();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
