/*
 * Pauses the shared RadioFragment video view while the phone rings or a call is active. It resumes
 * the view when the call state returns to idle. Each branch first checks that the view is not
 * null, so calls that come before a player exists change nothing.
 */
package com.elritia.live.radio.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.elritia.radio.profile.RadioFragment;

final class PhoneCallListener extends PhoneStateListener {
    final PhoneStatReceiver receiver;

    PhoneCallListener(PhoneStatReceiver phoneStatReceiver) {
        receiver = phoneStatReceiver;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
        // The default case is listed first but matches only states not named below, which are
        // ignored.
        default: 
            break;
        case TelephonyManager.CALL_STATE_IDLE: 
            if (RadioFragment.videoView != null)
            	RadioFragment.videoView.resumePlayback();
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            if (RadioFragment.videoView != null)
            	RadioFragment.videoView.pausePlayback();
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            if (RadioFragment.videoView != null)
            	RadioFragment.videoView.pausePlayback();
            break;
        }
    }
}
