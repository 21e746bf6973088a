/*
 * Wires the video window's controls inside a given view: the constructor looks up each widget and
 * registers this object as touch listener on the bar and every button, and onTouch picks an action
 * by comparing the touched view. Playback goes through RadioFragment, host chat through the
 * ChatInputController set by setOwner, full screen through a broadcast, and the player and program
 * list through new activities. The playing flag mirrors the play button icon, and setPlaying and
 * the play branch keep both in step.
 */
package com.elritia.live.radio.util;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.model.ChatInfo;
import com.elritia.radio.R;
import com.elritia.radio.WRPlay2Avtivity;
import com.elritia.radio.WRPlayAvtivity;
import com.elritia.radio.WRProgramListActivity;
import com.elritia.radio.profile.RadioFragment;

/***
 * 视频窗控控制器
 * 
 * 
 */
public final class VideoControlsTouchListener implements View.OnTouchListener {

	/**
	 * True while the play button shows the pause icon; it is flipped only together with that icon.
	 */
	private boolean playing = false;
	private RadioFragment player;
	/**
	 * Set through setOwner; it must be non-null before the write button is tapped.
	 */
	private ChatInputController owner;

	private View winBar;// 主窗口bar
	private ImageView writeButton;
	private ImageView giftButton;
	private ImageView fullButton;
	private ImageView switchButton;
	private ImageView playButton;
	public ProgressBar levelBar;// 主播等级bar
	public ImageView zbLevelIcon;// 主播等级图标
	public TextView zbNameText;// 主播名字
	private TextView peopleText;// 在线人数
	public TextView flowerText;// 花瓣数
	private ImageView programButton;
	public TextView programName;

	public VideoControlsTouchListener(RadioFragment player, View view) {
		this.player = player;
		this.winBar = view.findViewById(R.id.video_win_bar);
		this.winBar.setOnTouchListener(this);
		this.playButton = (ImageView) view.findViewById(R.id.videoPlayButton);
		this.playButton.setOnTouchListener(this);
		this.flowerText = (TextView) view.findViewById(R.id.roomFlower);
		this.peopleText = (TextView) view.findViewById(R.id.roomPeople);
		this.giftButton = (ImageView) view.findViewById(R.id.videoSendGitf);
		this.giftButton.setOnTouchListener(this);
		this.writeButton = (ImageView) view.findViewById(R.id.videoWirte);
		this.writeButton.setOnTouchListener(this);
		this.fullButton = (ImageView) view.findViewById(R.id.screenFull);
		this.fullButton.setOnTouchListener(this);
		this.switchButton = (ImageView) view.findViewById(R.id.videoSwich);
		this.switchButton.setOnTouchListener(this);
		this.programButton = (ImageView) view.findViewById(R.id.programTab);
		this.programButton.setOnTouchListener(this);
		this.programName = (TextView) view.findViewById(R.id.programNameText);
		this.levelBar = (ProgressBar) view.findViewById(R.id.zb_level);
		this.zbNameText = (TextView) view.findViewById(R.id.zb_name);
		this.zbLevelIcon = (ImageView) view.findViewById(R.id.zb_level_icon);
	}

	/***
	 * 更新数据
	 */
	public final void refreshInfo() {
		// Nothing is updated while ChatInfo.instance is null.
		ChatInfo chatInfo = ChatInfo.instance;
		if (chatInfo != null) {
			// Concatenating with "" turns the values into text, so setText takes the String
			// overload.
			this.flowerText.setText(chatInfo.getLeaf() + "");
			this.peopleText.setText(chatInfo.getOnline() + "");
		}
	}

	public final void setOwner(ChatInputController owner) {
		this.owner = owner;
	}

	/**
	 * Sets flag and icon together: true shows the pause icon, false the play icon.
	 */
	public final void setPlaying(boolean playing) {
		this.playing = playing;
		this.playButton.setImageResource(playing ? R.drawable.home_pause_button : R.drawable.home_play_button);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_UP triggers an action; down and move events are still consumed because the
		// method always returns true.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v == writeButton) {
				this.owner.enterHostChat();
			} else if (v == playButton) {
				if (playing) {
					// If stopVideo returns false, the icon and flag stay unchanged, so the next
					// tap tries to stop again.
					if (this.player.stopVideo()) {
						playButton.setImageResource(R.drawable.home_play_button);
						playing = !playing;
					}
				} else {
					// Without a current program nothing starts and only a waiting toast appears.
					if (this.player.currentProgram != null) {
						// Program type "0" clears AppConfig.useHlsStream before checkNetwork runs.
						if (this.player.currentProgram != null
								&& "0".equals(this.player.currentProgram.getType())) {
							AppConfig.useHlsStream = false;
						}
						// The icon and flag switch to playing as soon as checkNetwork returns.
						this.player.checkNetwork();
						playButton.setImageResource(R.drawable.home_pause_button);
						playing = !playing;
					} else {
						Toast.makeText(this.player.getActivity(), "正在获取直播信息...", Toast.LENGTH_SHORT).show();
					}

				}

			} else if (v == fullButton) {
				Intent intent = new Intent();
				// Full screen only sends this broadcast; nothing here changes the layout.
				intent.setAction("com.elritia.live.radio.WRMainActivity.swich");
				this.player.getActivity().sendBroadcast(intent);

			} else if (v == giftButton) {
				// Needs both AppConfig.useHlsStream and the static videoView playing. Otherwise it
				// toasts and stops.
				if (!AppConfig.useHlsStream || !RadioFragment.videoView.isPlaying()) {
					Toast.makeText(this.player.getActivity(), "没有正在播放的视频", Toast.LENGTH_SHORT).show();
					return true;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("", AppConfig.playUrl);
				bundle.putString("itemName", "标题");
				intent.putExtras(bundle);
				// API 14 and above open WRPlayAvtivity and older versions WRPlay2Avtivity, both
				// with AppConfig.playUrl and a fixed title in the extras.
				if (Build.VERSION.SDK_INT > 13) {
					intent.setClass(this.player.getActivity(), WRPlayAvtivity.class);
				} else {
					intent.setClass(this.player.getActivity(), WRPlay2Avtivity.class);
				}
				this.player.getActivity().startActivity(intent);
				this.player.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} else if (v == switchButton) {
				this.player.refreshVideo();
			} else if (v == programButton) {
				this.player.getActivity().startActivity(new Intent(this.player.getActivity(), WRProgramListActivity.class));
				this.player.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}

		}
		// Returning true consumes every event, including touches on winBar, which has no branch of
		// its own.
		return true;
	}
}
