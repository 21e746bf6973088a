/*
 * Shows a short toast chosen by the result's extra code. Codes 1, 2 and 3 each map to a fixed
 * message, while a null result or any other code shows nothing.
 */
package com.elritia.live.radio.util;

import android.app.Activity;
import android.widget.Toast;

import com.elritia.live.radio.model.KeyValueItem;

final class PrizeToastTask implements Runnable {
    final SignStateRunnable host;
    private final KeyValueItem result;
    private final Activity activity;

    PrizeToastTask(SignStateRunnable host, KeyValueItem result, Activity activity) {
        this.host = host;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String displayText = "";
        if (this.result != null) {
            if ("1".equals(this.result.getExtra())) {
                displayText = "\u4f60\u662f\u7b2c\u4e00\u4e2a\u62a2\u5230\u7684\u4eba\uff01";
            } else if ("2".equals(this.result.getExtra())) {
                displayText = "\u5f88\u9057\u61be\uff0c\u4f60\u6ca1\u6709\u62a2\u5230\uff01";
            } else if ("3".equals(this.result.getExtra())) {
                displayText = "\u6d3b\u52a8\u5df2\u7ecf\u7ec8\u6b62\uff01";
            }
            // The empty check skips the toast for codes that matched none of the three cases.
            if (AppTools.hasLength(displayText)) {
                Toast.makeText(this.activity, displayText, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
