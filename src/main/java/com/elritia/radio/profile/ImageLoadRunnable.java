/*
 * Applies a saved avatar once its file exists: it shows owner.avatar and stores it in app when it
 * is a bitmap not yet recycled, otherwise the default icon, then uploads the file path as type 5.
 */
package com.elritia.radio.profile;

import com.elritia.radio.R;

import java.io.File;

final class ImageLoadRunnable implements Runnable {
    ImageLoadRunnable(PersonalFragment fragment, File file) {
        owner = fragment;
        this.file = file;
    }

    @Override
    public final void run() {
        if (file.exists()) {
            if (owner.avatar != null && !owner.avatar.isRecycled()) {
                owner.photoView.setImageBitmap(owner.avatar);
                owner.app.setAvatar(owner.avatar);
            } else {
                owner.photoView.setImageResource(R.drawable.person_icon);
            }
            owner.updateUserInfoAsync(file.getPath(), 5);
        }
    }

    final PersonalFragment owner;
    private final File file;
}
