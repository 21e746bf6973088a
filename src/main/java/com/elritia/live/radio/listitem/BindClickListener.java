/*
 * Toggles an account binding row. For type 5 or 6, an unchecked row starts authorization and
 * passes the wrapper's bindCallback, while a checked row is unchecked at once and its stored
 * session is cleared. The list is invalidated after either branch.
 */
package com.elritia.live.radio.listitem;

import android.view.View;

import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;
import com.elritia.radio.R;

final class BindClickListener implements View.OnClickListener
{
    final ItemWrapper owner;
    
    BindClickListener(final ItemWrapper owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        final WeiboAuthManager weibo = WeiboAuthManager.getInstance();
        final TencentAuthManager tencent = TencentAuthManager.getInstance();
        // The checked state is not set here; BindCallbackRunnable sets it later, when
        // authorization succeeds.
        if (!this.owner.info.isChecked()) {
            this.owner.switchView.setImageResource(R.drawable.bind_no);
            if (this.owner.type == 5) {
                weibo.authorize(this.owner.context, this.owner.bindCallback);
            }
            else if (this.owner.type == 6) {
                tencent.authorizeFromFragment(this.owner.fragment, this.owner.bindCallback);
            }
        }
        else {
            this.owner.info.setChecked(false);
            this.owner.switchView.setImageResource(R.drawable.bind_no);
            this.owner.contentView.setText("\u672a\u7ed1\u5b9a");
            if (this.owner.type == 5) {
                weibo.clearSession();
            }
            else if (this.owner.type == 6) {
                tencent.clearSession();
            }
        }
        // This runs right after the authorize call returns, before any result has arrived.
        this.owner.adapter.notifyDataSetInvalidated();
    }
}
