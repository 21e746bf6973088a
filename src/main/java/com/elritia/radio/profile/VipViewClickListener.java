/*
 * VIP entry: opens BuyVipFragmentActivity only while owner.isVip, set by VipTextRunnable, is
 * false; the slide-left transition call runs on every click.
 */
package com.elritia.radio.profile;

import android.content.Intent;
import android.view.View;

import com.elritia.radio.BuyVipFragmentActivity;
import com.elritia.radio.R;

final class VipViewClickListener implements View.OnClickListener {
    VipViewClickListener(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.isVip)
            owner.startActivity(new Intent(owner.activity, BuyVipFragmentActivity.class));
        owner.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    final PersonalFragment owner;
}
