/*
 * Shows the downloaded top-ad bitmap in the video buffer image whenever a message arrives. The
 * message content is ignored, and a null or recycled bitmap is skipped.
 */
package com.elritia.radio.profile;

import android.os.Handler;
import android.os.Message;

final class HeaderHandler extends Handler  {
	final RadioFragment owner;
	HeaderHandler(final RadioFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void handleMessage(final Message msg) {
		if ((owner.adBitmap != null) && !owner.adBitmap.isRecycled())
			owner.videoBufView.setImageBitmap(owner.adBitmap);
		super.handleMessage(msg);
	}
}
