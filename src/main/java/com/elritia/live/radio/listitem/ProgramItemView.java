/*
 * One row of the schedule list, driven by an ItemDetail in the flat list from
 * ScheduleParser.parseSchedule. On the first bind it inflates the row layout and shows either a
 * date header or a program entry with its time range, live marker, and play and reserve buttons.
 * It then asks ImageCache for the avatar, which AvatarCallback sets on avatarView. The reserved
 * flag, set by markReserved or toggled by touching the reserve button, decides the reserve icon
 * and whether a touch adds or removes a ProgramClock alarm keyed by the program's start time. item
 * must be assigned before the first bind.
 */
package com.elritia.live.radio.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.cache.ImageCache;
import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.ProgramClock;
import com.elritia.live.radio.util.TimeFormat;
import com.elritia.radio.R;

public final class ProgramItemView implements View.OnTouchListener, ListItem {
	private View rootView;
	private Context context;
	private TextView titleText;
	private TextView programNameText;
	private TextView timeText;
	/**
	 * Package-private so AvatarCallback can set the loaded bitmap on it.
	 */
	ImageView avatarView;
	private ImageCache imageLoader;
	private View contentView;
	private View topView;
	public ItemDetail item;
	private TextView reserveButton;
	private ImageView playButton;
	private ImageView dayIcon;
	private ImageView liveIcon;

	public ProgramItemView(Context context, ImageCache imageCache) {
		this.context = context;
		this.imageLoader = imageCache;
	}

	@Override
	public final View getView() {
		return rootView;
	}

	/**
	 * -1 means the size has not been read from the layout yet; until then, avatar requests use -1
	 * by 60.
	 */
	private int imageWidth = -1;
	private int imageHeight = 60;

	@Override
	public final void bind(View convertView, int position) {
		// All views and item-dependent state are filled only on the first bind. Later binds only
		// request the avatar again, so changing item afterwards doesn't refresh the text or icons.
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.program_list_item, null);
			this.contentView = rootView.findViewById(R.id.p_content);
			this.topView = rootView.findViewById(R.id.p_top);
			this.dayIcon = (ImageView) rootView.findViewById(R.id.p_img);
			this.titleText = (TextView) rootView.findViewById(R.id.p_title);
			this.avatarView = (ImageView) rootView.findViewById(R.id.userPhoto);
			this.programNameText = (TextView) rootView
					.findViewById(R.id.programName);
			this.timeText = (TextView) rootView.findViewById(R.id.programTime);
			this.reserveButton = (TextView) rootView.findViewById(R.id.reserveButton);
			this.liveIcon = (ImageView) rootView.findViewById (R.id.programLiveIcon);

			reserveButton.setOnTouchListener(this);
			playButton = (ImageView) rootView.findViewById(R.id.playAction);
			if (imageWidth == -1) {
				ViewGroup.LayoutParams params = avatarView.getLayoutParams();
				// Widths of 5 or less, including the negative MATCH_PARENT and WRAP_CONTENT
				// constants, are not usable pixel sizes, so the defaults are kept.
				if (params.width > 5) {
					imageWidth = params.width;
					imageHeight = params.height;
				}
			}
			if (item != null) {
				this.contentView
						.setVisibility(item.isDateInfo() ? View.GONE : View.VISIBLE);
				this.topView
						.setVisibility(item.isDateInfo() ? View.VISIBLE : View.GONE);
				if (item.isDateInfo()) {
					titleText.setText(item.getTitle());
					// Positions above 2 keep the layout's own icon.
					switch (item.getPosition()) {
					case 0:
						dayIcon.setBackgroundResource(R.drawable.ic_today);
						break;
					case 1:
						dayIcon.setBackgroundResource(R.drawable.ic_tom);
						break;
					case 2:
						dayIcon.setBackgroundResource(R.drawable.ic_anotherday);
						break;
					}
				} else {
					if ("1".equals (item.getLiveFlag ())) {
						liveIcon.setVisibility (View.VISIBLE);
					}
					programNameText.setText(item.getProgramName());
					String time = TimeFormat.formatHourMinute(item.getStartTime().trim())
							+ " ~ "
							+ TimeFormat
									.formatHourMinute(item.getEndTime().trim()) + "\n"+
							item.getDetailText();
					timeText.setText(time);
					// The reserve icon is set first so that the past-program and current-program
					// checks below can override it with the disabled icon.
					updateReserveIcon();
					// The end time must be a numeric millisecond timestamp string. For example, an
					// end time before now shows the unorder reserve icon, disables the button and
					// sets the muted play icon.
					if (System.currentTimeMillis() > Long.parseLong(item.getEndTime())) {
						this.playButton.setBackgroundResource(R.drawable.ic_unvoice);
						this.reserveButton.setBackgroundResource(R.drawable.ic_unorder);
						this.reserveButton.setEnabled(false);
					}
					if ("true".equals(item.getCurrentFlag())) {
						this.reserveButton.setBackgroundResource(R.drawable.ic_unorder);
						this.reserveButton.setEnabled(false);
						this.playButton.setBackgroundResource(R.drawable.ic_voice);
					}else{
						this.playButton.setBackgroundResource(R.drawable.ic_unvoice);
					}
				}
			}
		}
		if (AppTools.hasLength(item.getImageUrl()))
		{
			// The placeholder is shown until the callback delivers the bitmap.
			avatarView.setImageResource(R.drawable.program_user_icon);
			imageLoader.requestBitmap(item.getImageUrl(), imageWidth,imageHeight, new AvatarCallback(this));
		}
	}

	private boolean reserved = false;

	/**
	 * This only flips the flag; the icon follows on the first bind or the next touch.
	 */
	public final void markReserved () {
		reserved = true;
	}

	private void updateReserveIcon(){
		if (reserved) {
			this.reserveButton.setBackgroundResource(R.drawable.ic_cancel);
		}else
		{
			this.reserveButton.setBackgroundResource(R.drawable.ic_order);
		}
	}

	@Override
	public final void onNotify(int messageId, String msg) {

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Android calls this listener only while the button is enabled, so past or current
		// programs can't be toggled. On release, the alarm is removed or added to match the flag
		// before it flips.
		if (action == MotionEvent.ACTION_UP) {
			if (reserved) {
				ProgramClock.getInstance(this.context).removeClock
					(item.getStartTime());
			}else{
				ProgramClock.getInstance(this.context).addClock
					(item.getStartTime());
			}
			reserved = !reserved;
			updateReserveIcon ();
		}
		// Returning true consumes every event, so the button's own click handling never runs.
		return true;
	}

}
