package com.elritia.live.radio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Receives android.intent.action.PHONE_STATE and, on the first one, registers a PhoneCallListener
 * for the call state, which pauses the shared player during a call and resumes it afterwards. The
 * listener stays registered, so later broadcasts add no second one.
 */
public class PhoneStatReceiver extends BroadcastReceiver {
    private static PhoneCallListener listener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            listener = new PhoneCallListener(this);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
