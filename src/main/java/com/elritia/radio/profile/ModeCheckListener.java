package com.elritia.radio.profile;

import android.widget.CompoundButton;

import com.elritia.live.radio.model.AccountInfo;

/**
 * Maps the three radio buttons to "0", "1" and "2" and sends a change as update type 0.
 */
final class ModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    ModeCheckListener(PersonalFragment personalfragment) {
        owner = personalfragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (owner.radioButtons[0] == compoundbutton) {
            owner.defaultSex = "0";
        } else if (owner.radioButtons[1] == compoundbutton) {
            owner.defaultSex = "1";
        } else if (owner.radioButtons[2] == compoundbutton) {
            owner.defaultSex = "2";
        }
        // Sends only on a checked callback after the first two, and only when the value differs
        // from the account's.
        if (flag && owner.currentTab > 1 && 
                !owner.defaultSex.equals(AccountInfo.current.sex)) {
            owner.updateUserInfoAsync(owner.defaultSex, 0);
        }
        // Counts every callback, checked or unchecked, so the first two never send.
        owner.currentTab = 1 + owner.currentTab;
    }

    final PersonalFragment owner;
}
