package com.elritia.radio.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.R;

/**
 * Avatar source picker: item 0 opens the camera and item 1 opens a chooser for any image type.
 * Both return with request code owner.index.
 */
final class PhotoSourceListener implements DialogInterface.OnClickListener {
    PhotoSourceListener(PersonalFragment personalfragment) {
        owner = personalfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case 0: {
                // The camera sets AppConfig.isCameraPhoto and the gallery clears it; other indexes
                // only close the dialog.
                AppConfig.isCameraPhoto = true;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                owner.startActivityForResult(intent, owner.index);
                owner.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            }
            case 1: {
                AppConfig.isCameraPhoto = false;
                Intent intent1 = new Intent();
                intent1.setType("image/*");
                intent1.setAction("android.intent.action.GET_CONTENT");
                owner.startActivityForResult(intent1, owner.index);
                owner.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            }
            default:
                break;
        }
        // Dismisses for every choice, including ones that start nothing.
        dialoginterface.dismiss();
    }

    final PersonalFragment owner;
}
