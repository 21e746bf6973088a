/*
 * Plays one URI at a time on this surface. setVideoPath stores the URI and calls openVideo, which
 * also needs the surface; it replaces any old player with a new one wired to this view's listeners
 * and starts asynchronous preparation. currentState follows the player, while targetState keeps
 * what the caller asked for, so a start or seekTo made before preparation only records the
 * request. setVideoLayout sizes the view from the display metrics and the video's size and aspect
 * ratio.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.elritia.live.radio.control.MediaController;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * Video surface over its own MediaPlayer, with a controller and an overlay. The states are -1
 * error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 suspended, 7
 * resumed and 8 to be reopened. The host's static handler gets 0 when prepared, 1 from the error
 * dialog's button and 2 with "finish" on completion.
 */
public class VideoView extends SurfaceView {
	/**
	 * Static, so every VideoView sees the same host handler; it stays null until a host assigns
	 * it.
	 */
	public static Handler handler = null;

	Context context;
	MediaPlayer mediaPlayer = null;
	SurfaceHolder surfaceHolder = null;
	MediaController mediaController;
	VideoFloat overlay;
	int currentState = 0;
	int targetState = 0;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	int scaleMode = 1;
	int bufferPercentage;
	float defaultAspectRatio;
	float aspectRatio = 0.0F;
	/**
	 * Target of a seekTo made before the player could seek; setVideoPath clears it so a new video
	 * starts at 0.
	 */
	long seekWhenReady;
	boolean seekable = true;
	private Uri uri;

	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	MediaPlayer.OnSubtitleUpdateListener onSubtitleUpdateListener;

	/**
	 * These listener objects are made once per view and attached to each new player that openVideo
	 * creates.
	 */
	private MediaPlayer.OnPreparedListener preparedCallback = new VideoPreparedListener(this);
	private MediaPlayer.OnVideoSizeChangedListener sizeCallback = new VideoSizeListener(this);
	private MediaPlayer.OnCompletionListener completionCallback = new VideoCompletionListener(this);
	private MediaPlayer.OnErrorListener errorCallback = new VideoErrorListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingCallback = new VideoBufferingListener(this);
	private MediaPlayer.OnSeekCompleteListener seekCallback = new VideoSeekListener(this);
	private MediaPlayer.OnSubtitleUpdateListener subtitleCallback = new VideoSubtitleListener(this);

	public VideoView(Context context) {
		super(context);
		init(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(new VideoSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	public final void setVideoPath(String path) {
		uri = Uri.parse(path);
		// A pending seek from the previous video must not carry over to the new one.
		seekWhenReady = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Needs both a URI and a surface; the surface callback calls it again once the surface exists.
	 */
	final void openVideo() {
		if (uri == null || surfaceHolder == null)
			return;
		// Drops the previous player first, so at most one player is held by this view.
		release();
		try {
			bufferPercentage = 0;
			mediaPlayer = new MediaPlayer(context);
			mediaPlayer.setOnPreparedListener(preparedCallback);
			mediaPlayer.setOnVideoSizeChangedListener(sizeCallback);
			mediaPlayer.setOnCompletionListener(completionCallback);
			mediaPlayer.setOnErrorListener(errorCallback);
			mediaPlayer.setOnBufferingUpdateListener(bufferingCallback);
			mediaPlayer.setOnSeekCompleteListener(seekCallback);
			mediaPlayer.setOnSubtitleUpdateListener(subtitleCallback);
			// Listeners are set before prepareAsync so the prepared and error callbacks of this
			// player reach the view.
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			// State 1 keeps isInPlaybackState false, so start and seekTo only record targets until
			// preparation moves the state on.
			currentState = 1;
		} catch (IOException e) {
			currentState = -1;
			targetState = -1;
			// A failed open is reported through the same error listener as a player error, with
			// what 1 and extra 0; only these two exception types are caught here.
			errorCallback.onError(mediaPlayer, 1, 0);
		} catch (IllegalArgumentException e) {
			currentState = -1;
			targetState = -1;
			errorCallback.onError(mediaPlayer, 1, 0);
		}
	}

	final void release() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			// targetState is left alone, so the caller's requested state outlives the release.
			currentState = 0;
		}
	}

	private boolean isInPlaybackState() {
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public final void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		// Set even when not playable, so a start made while preparing is remembered as the target.
		targetState = 3;
	}

	public final boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public final long getDuration() {
		if (isInPlaybackState())
			return mediaPlayer.getDuration();
		return -1;
	}

	public final void seekTo(long milliseconds) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(milliseconds);
			seekWhenReady = 0;
		} else {
			// Example: seekTo(30000) while in state 1 stores 30000 and sends nothing to the
			// player.
			seekWhenReady = milliseconds;
		}
	}

	/**
	 * Without a surface in state 6 only target 7 is recorded; state 8 opens the video again.
	 */
	final void resumePlayback() {
		if (surfaceHolder == null && currentState == 6) {
			targetState = 7;
		} else if (currentState == 8) {
			openVideo();
		}
	}

	/**
	 * Sizes the view as FullVideoView.layoutVideo does: mode 0 keeps the video size while it fits
	 * the display, 3 fills the display and overflows by aspect, 2 stretches, other modes fit inside.
	 * A ratio at or below 0.01 means the video's own ratio.
	 */
	final void setVideoLayout(int mode, float ratio) {
		ViewGroup.LayoutParams videoParams = getLayoutParams();
		Resources res = context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		int dispWidth = metrics.widthPixels;
		int dispHeight = metrics.heightPixels;
		// The cast makes this float division; on a 1080x1920 display it gives 0.5625.
		float dispAspectRatio = (float) dispWidth / dispHeight;
		float ar = ratio <= 0.01f ? defaultAspectRatio : ratio;
		surfaceHeight = videoHeight;
		surfaceWidth = videoWidth;

		if (mode == 0 && surfaceWidth < dispWidth && surfaceHeight < dispHeight) {
			videoParams.width = (int) (surfaceHeight * ar);
			videoParams.height = surfaceHeight;
		} else if (mode == 3) {
			// Example on 1080x1920 with ar 16/9: width (int)(1920 * 1.778) = 3413 and height 1920,
			// so the view overflows sideways.
			videoParams.width = dispAspectRatio > ar ? dispWidth : (int) (dispHeight * ar);
			videoParams.height = dispAspectRatio < ar ? dispHeight : (int) (dispWidth / ar);
		} else {
			boolean stretch = mode == 2;
			// Example on 1080x1920 with ar 16/9: width 1080 and height (int)(1080 / 1.778) = 607,
			// which fits inside the display.
			videoParams.width = stretch || dispAspectRatio < ar ? dispWidth : (int) (dispHeight * ar);
			videoParams.height = stretch || dispAspectRatio > ar ? dispHeight : (int) (dispWidth / ar);
		}
		setLayoutParams(videoParams);
		// The surface buffer keeps the video's own pixel size and is scaled to the view's size.
		getHolder().setFixedSize(surfaceWidth, surfaceHeight);
		scaleMode = mode;
		// The requested ratio is stored, not ar, so 0 still means the video's own ratio when the
		// layout is applied again.
		aspectRatio = ratio;
	}
}
