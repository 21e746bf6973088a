/*
 * Refreshes the VIP views from AccountInfo.current: vip_tv gets the formatted memEndTime when
 * memState is "1" and stays empty otherwise. owner.isVip, which VipViewClickListener reads, needs
 * both unicom and memState to be "1". So memState "1" with unicom "0" shows an end date but the
 * non-VIP vip_state text.
 */
package com.elritia.radio.profile;

import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.TimeFormat;
import com.elritia.radio.R;

final class VipTextRunnable implements Runnable {
    VipTextRunnable(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        TextView textview = (TextView)owner.rootView.findViewById(R.id.vip_tv);
        String s;
        if ("1".equals(AccountInfo.current.memState))
            s = TimeFormat.formatDate(AccountInfo.current.memEndTime);
        else
            s = "";
        textview.setText(s);
        // The VIP entry follows the refreshed account too.
        owner.isVip = AppTools.hasLength(AccountInfo.current.unicom) && AccountInfo.current.unicom.equals("1")
                && "1".equals(AccountInfo.current.memState);
        ((TextView)owner.rootView.findViewById(R.id.vip_state)).setText(owner.isVip ? "" : "续费");
    }

    final PersonalFragment owner;
}
