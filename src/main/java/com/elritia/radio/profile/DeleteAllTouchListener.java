package com.elritia.radio.profile;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

final class DeleteAllTouchListener implements View.OnTouchListener {
    DeleteAllTouchListener(DownLoadFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Acts only on ACTION_UP. Returning false lets the touch reach the view's own
        // handling; the null cancel listener just closes the dialog.
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            AlertDialog alertdialog = (new android.app.AlertDialog.Builder(owner.getActivity())).setTitle("\u6E29\u99A8\u63D0\u793A").setMessage("\u4F60\u786E\u5B9A\u8981\u5220\u9664\u6240\u6709" + "\u5DF2\u4E0B\u8F7D \u7684\u8282\u76EE\u5417?").setPositiveButton("\u786E\u5B9A", new DeleteConfirmListener(this)).setNegativeButton("\u53D6\u6D88", null).create();
            alertdialog.show();
        }
        return false;
    }

    final DownLoadFragment owner;
}
