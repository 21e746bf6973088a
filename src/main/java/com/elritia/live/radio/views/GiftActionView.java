/*
 * View that plays queued gift animations one at a time and shows who sent each gift. addGift
 * either starts an animation at once, when nothing is queued, or appends it with its event to two
 * parallel lists. showCurrent fills the sender panel, loads the avatar on a background executor
 * and starts the renderer with a finish callback. onDraw draws only the current renderer, and bind
 * must run first because addGift and showCurrent use the views it looks up.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.R;
import com.elritia.radio.Wradio;
import com.elritia.radio.profile.RadioFragment;

import java.util.LinkedList;

public class GiftActionView extends View {
	/**
	 * Parallel to pendingGifts, index for index. The playing pair is added too, so a non-empty
	 * list makes addGift queue rather than start.
	 */
	LinkedList pendingAnimations = new LinkedList();
	LinkedList pendingGifts = new LinkedList();
	GiftTrailRenderer currentAnimation;
	private Shader gradient;
	View bgView;//连续赠送背景
	private TextView nameView;//顶贡者昵称
	private TextView numberView;//顶贡次数
	private TextView giftNameView;//礼物
	private View userInfoBg;//玩家信息背景
	private FinishCallback callback = new QueueAdvanceCallback(this);
	ChatEvent currentGift;
	RadioFragment host;
	ImageView photoView;
	Bitmap photo;

	public GiftActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void showCurrent() {
		// An amount of 99 or more shows the sender panel; smaller ones hide it.
		if (currentAnimation.amount >= 99) {
			giftNameView.setText("个" + Wradio.rewardTexts.get(currentAnimation.resourceIndex));
			nameView.setText(currentGift.info.sender.nickname);
			numberView.setText(currentGift.info.sender.count);
			final String url = currentGift.info.sender.avatar;
			photoView.setImageResource(R.drawable.ic_message_item_photo);
			// The old avatar bitmap is recycled and dropped before a new load starts, so the
			// previous sender's photo is not held in memory.
			if(photo != null && !photo.isRecycled())
				photo.recycle();
			photo = null;
			// Loading runs on downloadExecutor so the UI thread is not blocked; the placeholder
			// set above shows until a bitmap arrives.
			AppConfig.downloadExecutor.execute(new LoadImageRunnable(this, url));
			userInfoBg.setVisibility(View.VISIBLE);
		} else {
			userInfoBg.setVisibility(View.GONE);
		}
		// The finish listener is attached before start so the end of this animation reaches
		// callback.
		currentAnimation.setFinishListener(callback);
		currentAnimation.start();
	}

	// hands the loaded photo over to the UI thread
	static void showPhoto(GiftActionView view, Bitmap bitmap) {
		// host must be bound and attached to an Activity, since runOnUiThread is reached through
		// its getActivity().
		view.host.getActivity().runOnUiThread(new SetBitmapRunnable(view, bitmap));
	}
	
	public final void addGift(int giftIndex, int level, ChatEvent info, int amount) {
		bgView.setVisibility(View.VISIBLE);
		if (this.pendingAnimations.size() != 0) {
			// Built with the view's current size but not started; it waits behind the animation
			// that is playing.
			GiftTrailRenderer animation = new GiftTrailRenderer(this, this.getWidth(), this.getHeight(), giftIndex, level, amount);
			this.pendingAnimations.add(animation);
			this.pendingGifts.add(info);
		} else {
			// Built once, on the first gift started with an empty queue: a vertical white-to-red
			// fade over dimen_25 pixels, set as the count text's shader.
			if (gradient == null) {
				int height = (int) getResources().getDimension(R.dimen.dimen_25);
				gradient = new LinearGradient(0, 0, 0, height,
						0xFFFFFFFF,
						0xFFFF0000,
						Shader.TileMode.CLAMP);
				numberView.getPaint().setShader(gradient);
			}
			this.currentAnimation = new GiftTrailRenderer(this, this.getWidth(), this.getHeight(), giftIndex, level, amount);
			this.currentGift = info;
			this.pendingGifts.add(info);
			this.pendingAnimations.add(this.currentAnimation);
			this.showCurrent();
		}
	}
	
	public final void bind(RadioFragment radioFragment) {
		// Only the first call does the lookups, so host stays the first fragment bound and later
		// calls change nothing.
		if(bgView == null) {
			this.host = radioFragment;
			bgView = radioFragment.getActivity().findViewById(R.id.giftActionViewBg);
			nameView = (TextView)radioFragment.getActivity().findViewById(R.id.giftWinName);
			numberView = (TextView)radioFragment.getActivity().findViewById(R.id.giftWinNumber);
			photoView = (ImageView)radioFragment.getActivity().findViewById(R.id.giftWinphoto);
			userInfoBg = radioFragment.getActivity().findViewById(R.id.giftUserInfoBg);
			giftNameView = (TextView)radioFragment.getActivity().findViewById(R.id.giftName);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.currentAnimation != null) {
			this.currentAnimation.draw(canvas);
		}
	}
}
