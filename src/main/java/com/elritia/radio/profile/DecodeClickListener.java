/*
 * Opens DecodeActivity from the fragment's activity. overridePendingTransition is called right
 * after startActivity, so the slide-left pair applies to that launch.
 */
package com.elritia.radio.profile;

import android.content.Intent;
import android.view.View;

import com.elritia.radio.DecodeActivity;
import com.elritia.radio.R;

final class DecodeClickListener implements View.OnClickListener {
    DecodeClickListener(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        owner.startActivity(new Intent(owner.activity, DecodeActivity.class));
        owner.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    final PersonalFragment owner;
}
