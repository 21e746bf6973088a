/*
 * Posted by ActionRunnable for type 4 to put the saved text into owner.userTagView, reached
 * through the parent runnable.
 */
package com.elritia.radio.profile;

final class SetTextRunnable implements Runnable {
    SetTextRunnable(ActionRunnable runnable, String text) {
        parent = runnable;
        this.text = text;
    }

    @Override
    public final void run() {
        parent.owner.userTagView.setText(text);
    }

    final ActionRunnable parent;
    private final String text;
}
