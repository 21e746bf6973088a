/*
 * Fills the top panel from one program on the UI thread: the title, the level bar, and the zb name
 * and icon. A null program only sets the no-program text. Progress and level sit in separate try
 * blocks, so bad data in one still lets the other update.
 */
package com.elritia.radio.profile;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.elritia.radio.R;
import com.elritia.radio.Wradio;
import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.ResourceUtils;

final class ChannelUiUpdater implements Runnable {
	final RadioFragment owner;
	private final ItemDetail item;
	ChannelUiUpdater(final RadioFragment owner, final ItemDetail item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		if (item == null) {
			owner.topHolder.programName.setText("无节目");
		} else {
			owner.topHolder.programName.setText(item.getTitle());
			try {
				// The raw progress string is stored in AppConfig before parsing, so it is kept
				// even when parsing fails.
				AppConfig.hostLevelProgress = item.getProgress(); // 进度
				final double progress = Double.parseDouble(item.getProgress());
				// Values at or below 1.0 become 1.0, larger values pass through, and the cast then
				// truncates. For example, "0.4" gives 1 and "37.8" gives 37; NaN fails the
				// comparison, passes through and casts to 0.
				owner.topHolder.levelBar.setProgress((int) (!(progress <= 1.0) ? progress : 1.0));
			} catch (Exception e) {
				System.err.println(e.toString());
			}

			try {
				// Level is 1-based: "3" reads flowerNames index 2 and the asset zb/zb_3.png. A
				// non-number or out-of-range level throws before any text is set and is ignored.
				final int level = Integer.parseInt(item.getZbLevel());
				owner.topHolder.zbNameText.setText((CharSequence) Wradio.flowerNames.get(level - 1));
				final Bitmap bitmap = ResourceUtils.loadAssetBitmap(owner.activity, "zb/zb_" + level + ".png");
				final LinearLayout.LayoutParams layoutParams =
						(LinearLayout.LayoutParams) owner.topHolder.zbLevelIcon.getLayoutParams();
				// The icon width is reset to dimen_20 even when the asset is missing; in that case
				// the old image stays.
				layoutParams.width = (int) owner.getResources().getDimension(R.dimen.dimen_20);
				owner.topHolder.zbLevelIcon.setLayoutParams(layoutParams);
				if (bitmap != null) {
					owner.topHolder.zbLevelIcon.setImageBitmap(bitmap);
				}
			} catch (Exception ignore) {
			}
		}
	}
}
