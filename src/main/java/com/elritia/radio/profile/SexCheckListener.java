/*
 * Turns a change on one of the personal page's three sex radio buttons into the code "0", "1" or
 * "2", and saves that code to the server when it differs from the account's sex.
 */
package com.elritia.radio.profile;

import android.widget.CompoundButton;

import com.elritia.live.radio.model.AccountInfo;

final class SexCheckListener implements CompoundButton.OnCheckedChangeListener {
    SexCheckListener(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The code is set on uncheck events as well, so selectedSex holds the code of whichever
        // button fired last.
        if (owner.radioButtons[0] == button) {
            owner.selectedSex = "0";
        } else if (owner.radioButtons[1] == button) {
            owner.selectedSex = "1";
        } else if (owner.radioButtons[2] == button) {
            owner.selectedSex = "2";
        }
        // Saves only on a check event once checkChangeCount is above 1; the count rises on every
        // call.
        if (isChecked && owner.checkChangeCount > 1 && 
                !owner.selectedSex.equals(AccountInfo.current.sex)) {
            owner.updateUserInfoAsync(owner.selectedSex, 0);
        }
        owner.checkChangeCount++;
    }

    final PersonalFragment owner;
}
