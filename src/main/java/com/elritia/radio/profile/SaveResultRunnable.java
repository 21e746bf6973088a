/*
 * Shows the server's answer to a profile update. It dismisses the progress dialog, and on
 * "success" shows a toast and, for nickname (3) and avatar (5) changes, sends the resume
 * broadcast. Any other result undoes the early nickname or avatar change and picks a toast by
 * result code. Every path ends by invalidating the adapter.
 */
package com.elritia.radio.profile;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.radio.MainFragmentActivity;

final class SaveResultRunnable implements Runnable {
    SaveResultRunnable(PersonalFragment fragment, String result, int mode) {
        owner = fragment;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void run() {
        owner.progressDialog.dismiss();
        // result must not be null, since equals is called on it.
        if (result.equals("success") && !result.equals("EXC")) {
            Toast.makeText(owner.context, "\u4FEE\u6539\u6210\u529F!", Toast.LENGTH_SHORT).show();
            if (mode == 3 || mode == 5)
                MainFragmentActivity.sendResumeBroadcast(owner.activity);
        } else {
            // For nickname the old owner.nickname goes back into both views and AccountInfo; for
            // avatar the photo view is set to whatever app.getAvatar returns.
            if (mode == 3) {
                owner.userNameView.setText(owner.nickname);
                owner.nicknameText.setText(owner.nickname);
                AccountInfo.current.nickname = owner.nickname;
            } else if (mode == 5) {
                Bitmap bitmap = owner.app.getAvatar();
                owner.photoView.setImageBitmap(bitmap);
            }
            // Codes "2", "3", "-1" and "EXC" each get their own long toast; any other code gets a
            // generic one.
            if (result.equals("2"))
                Toast.makeText(owner.context, "\u6635\u79F0\u5DF2\u7ECF\u5B58\u5728!", Toast.LENGTH_LONG).show();
            else if (result.equals("3"))
                Toast.makeText(owner.context, "\u6635\u79F0\u4E0D\u80FD\u4E3A\u7A7A!", Toast.LENGTH_LONG).show();
            else if (result.equals("-1"))
                Toast.makeText(owner.context, "\u670D\u52A1\u5668\u5185\u90E8\u9519\u8BEF!", Toast.LENGTH_LONG).show();
            else if (result.equals("EXC"))
                Toast.makeText(owner.context, "\u4FEE\u6539\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5!", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(owner.context, "\u4FEE\u6539\u5931\u8D25!", Toast.LENGTH_LONG).show();
        }
        // Runs on both paths so the list redraws with the row contents set by ActionRunnable.
        owner.adapter.notifyDataSetInvalidated();
    }

    final PersonalFragment owner;
    private final String result;
    private final int mode;
}
