/*
 * Applies a finished account authorization to its ItemWrapper row on the UI thread.
 */
package com.elritia.live.radio.listitem;

import com.elritia.radio.R;

final class BindCallbackRunnable implements Runnable
{
    private final boolean success;
    final BindResultListener owner;
    
    BindCallbackRunnable(final BindResultListener owner, final boolean success) {
        this.owner = owner;
        this.success = success;
    }
    
    @Override
    public final void run() {
        // Only success changes the row: it marks the item checked and shows the checked icon and
        // label. A failure leaves the row as the click left it.
        if (this.success) {
            this.owner.owner.info.setChecked(true);
            this.owner.owner.switchView.setImageResource(R.drawable.bind_off);
            this.owner.owner.contentView.setText(this.owner.owner.info.isChecked() ? "\u7ed1\u5b9a" : "\u672a\u7ed1\u5b9a");
        }
    }
}
