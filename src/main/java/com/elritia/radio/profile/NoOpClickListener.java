/*
 * onClick does nothing; setting it still makes the view clickable without any action.
 */
package com.elritia.radio.profile;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
    }

    final PersonalFragment owner;
}
