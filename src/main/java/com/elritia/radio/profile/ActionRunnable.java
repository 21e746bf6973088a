/*
 * Saves one profile field through PersonalFragment.updateUserInfo, copies it into the matching
 * list row and passes the returned string with the type to showUpdateResult. Type 1 fills row 0
 * and type 4 fills row 2.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.listitem.ItemWrapper;

final class ActionRunnable implements Runnable {
    ActionRunnable(PersonalFragment fragment, String content, int type) {
        owner = fragment;
        this.content = content;
        this.type = type;
    }

    @Override
    public final void run() {
        String result = owner.updateUserInfo(content, type);
        if (type == 1) {
            ((ItemWrapper)owner.items.get(0)).info.setContent(content);
        } else if (type == 4) {
            ((ItemWrapper)owner.items.get(2)).info.setContent(content);
            // userTagView is a view, so for type 4 its text is set through runOnUiThread using
            // SetTextRunnable, while the row data above is changed directly.
            owner.activity.runOnUiThread(new SetTextRunnable(this, content));
        }
        owner.showUpdateResult(result, type);
    }

    final PersonalFragment owner;
    private final String content;
    private final int type;
}
