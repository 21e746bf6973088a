/*
 * Save button of the nickname dialog or the other text dialog: it reads owner.editText, checks the
 * length and sends the text through updateUserInfoAsync as type 3 for a nickname, 4 otherwise.
 * Empty input does nothing.
 */
package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppTools;
import com.elritia.radio.R;

final class SaveDialogListener implements DialogInterface.OnClickListener {
    SaveDialogListener(PersonalFragment fragment, boolean isNickname) {
        owner = fragment;
        this.isNickname = isNickname;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = owner.editText.getText().toString();
        if (AppTools.hasLength(s)) {
            if (isNickname) {
                // Nicknames need 2 to 10 chars, so "ab" passes and 11 chars shows the error toast;
                // other text may have up to 140 chars.
                if (s.toCharArray().length < 2 || s.toCharArray().length > 10) {
                    AppTools.showToast(owner.context, owner.getString(R.string.nickname_length_error));
                    return;
                }
                // The nickname is shown and stored before the server answers; SaveResultRunnable
                // puts owner.nickname back if the save fails.
                AccountInfo.current.nickname = s;
                owner.userNameView.setText(s);
                owner.nicknameText.setText(s);
            } else if (s.length() > 140) {
                AppTools.showToast(owner.context, "\u4ECB\u7ECD\u8FC7\u957F!");
                return;
            }
            owner.updateUserInfoAsync(s, isNickname ? 3 : 4);
        }
    }

    final PersonalFragment owner;
    private final boolean isNickname;
}
