/*
 * Drives a PlayerControl from a control bar with play/pause, rewind and forward buttons, a seek
 * bar and a volume dialog. setAnchorView (or onFinishInflate) binds the child views to listener
 * objects that hold this controller, and setMediaPlayer supplies the player. show, togglePlayPause
 * and the key handling call the player without a null check, so it must be set first. show makes
 * the bar visible, sends message 2 to the handler and schedules message 1 after its timeout, and
 * hide cancels message 2. Volume steps keep currentVolume in step with the music stream, clamped
 * to 0..maxVolume, and restart msgVolume 4 s after each step.
 */
package com.elritia.live.radio.control;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elritia.live.radio.views.VolumeDialog;
import com.elritia.radio.R;

/**
 * Playback control bar. The constructor sets embedded to true and rootView to this, so the bar
 * shows and hides by visibility and the popup path is not taken.
 */
public class MediaController extends FrameLayout {

	/**
	 * Reads the music stream's maximum and current volume once, so volume steps start from the
	 * system level and the dialog's slider uses the same range. Key presses and slider changes in
	 * the dialog come back through the two listeners that hold this controller.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = this;
		embedded = true;
		this.context = context;
		audio = ((AudioManager) this.context.getSystemService("audio"));
		audioManager = ((AudioManager) context.getSystemService("audio"));
		this.volumeDialog = new VolumeDialog(this.context);
		this.volumeIcon = this.volumeDialog.getVolumeIcon();
		this.volumeDialog.setKeyListener(new VolumeKeyListener(this));

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeDialog.setMaxVolume(maxVolume);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		this.volumeDialog.setVolumeChangeListener(new VolumeDialogListener(this));
	}

	/**
	 * Null views are skipped, so a layout without one of the buttons still binds the rest. Each
	 * call also requests focus, so of the three buttons bound in initViews, the last one that
	 * accepts focus ends up holding it.
	 */
	private static void setClickListener(View view,
			View.OnClickListener listener) {
		if (view != null) {
			view.requestFocus();
			view.setOnClickListener(listener);
		}
	}

	/**
	 * Sets the music stream to volume and shows volume_yes2 at 0 and volume_no1 otherwise. It
	 * records currentVolume even when audioManager is null, so the next volumeUp or volumeDown
	 * steps from this value.
	 */
	static void applyVolume(MediaController controller, int volume) {
		if (controller.audioManager != null) {
			controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			if (volume == 0) {
				controller.volumeIcon.setImageResource(R.drawable.volume_yes2);
			} else {
				controller.volumeIcon.setImageResource(R.drawable.volume_no1);
			}
		}
		controller.currentVolume = volume;
	}

	// Refreshes the progress bar and time labels; returns the current position.
	static long updateProgress(MediaController controller) {
		// Position and progress are written only while a player is set and the user is not
		// dragging, so the thumb is not moved under the finger. Otherwise nothing is touched and 0
		// is returned.
		long position;
		if (controller.mediaPlayer != null && !controller.dragging) {
			position = controller.mediaPlayer.getCurrentPosition();
			long total = controller.mediaPlayer.getDuration();
			if (controller.progressBar != null) {
				if (total > 0L) {
					// Scales the position to the seek bar's 0..1000 range: 30000 ms of 120000 ms
					// gives 1000*30000/120000 = 250. A total of 0 or less skips this step, which
					// avoids a division by zero.
					long progress = 1000L * position / total;
					controller.progressBar.setProgress((int) progress);
				}
				int percent = controller.mediaPlayer.getBufferPercentage();
				// A buffer percent of 0..100 times 10 fits the same 0..1000 range, e.g. 45 % gives
				// 450.
				controller.progressBar.setSecondaryProgress(percent * 10);
			}
			controller.duration = total;
			if (controller.totalTime != null) {
				controller.totalTime.setText(TimeUtils.formatTime(controller.duration));
			}
			if (controller.currentTime != null) {
				controller.currentTime.setText(TimeUtils.formatTime(position));
			}
		} else {
			position = 0L;
		}
		return position;
	}

	/**
	 * Finds the child views under rootView and attaches the listener fields. maxButton is used
	 * without a null check, so the layout must contain mediacontroller_max.
	 */
	private void initViews(View rootView) {
		playPauseButton = (ImageView) rootView.findViewById(R.id.mediacontroller_play_pause);
		rewindButton = (ImageView) rootView.findViewById(R.id.back);
		forwardButton = (ImageView) rootView.findViewById(R.id.next);
		setClickListener(playPauseButton, playPauseListener);
		setClickListener(rewindButton, rewindListener);
		setClickListener(forwardButton, forwardListener);
		maxButton = (ImageButton) rootView.findViewById(R.id.mediacontroller_max);
		maxButton.setOnClickListener(cycleListener);

		progressBar = (SeekBar) rootView.findViewById(R.id.mediacontroller_seekbar);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar mseekbar = (SeekBar) progressBar;
				mseekbar.setOnSeekBarChangeListener(seekListener);
				mseekbar.setThumbOffset(1);
			}
			// 1000 is the scale that updateProgress writes into.
			progressBar.setMax(1000);
		}
		totalTime = (TextView) rootView.findViewById(R.id.mediacontroller_time_total);
		currentTime = (TextView) rootView.findViewById(R.id.mediacontroller_time_current);
		fileNameView = (TextView) rootView.findViewById(R.id.mediacontroller_file_name);
		if (fileNameView != null) {
			// Applies a name given to setFileName before the views were found.
			fileNameView.setText(fileName);
		}
	}

	/**
	 * Only ever disables the play/pause button. setEnabled calls this after enabling, so a player
	 * that cannot pause keeps the button disabled. mediaPlayer must be set once playPauseButton
	 * exists. An IncompatibleClassChangeError from the player call is swallowed, and the button
	 * stays as it was.
	 */
	private void updatePlayButtonEnabled() {
		try {
			if (playPauseButton == null) {
				return;
			}
			if (!mediaPlayer.canPause()) {
				playPauseButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError e) {
			// Do Nothing
		}
	}

	/**
	 * Shows the pause icon while playing and the play icon otherwise.
	 */
	final void updatePlayPauseImage() {
		if (rootView == null) {
			return;
		}
		if (playPauseButton == null) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.pause);
		} else {
			playPauseButton.setImageResource(R.drawable.play);
		}
	}

	/**
	 * The icon is refreshed after the player call so it shows the new state.
	 */
	final void togglePlayPause() {
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.pause();
		} else {
			this.mediaPlayer.start();
		}
		updatePlayPauseImage();
	}

	/**
	 * Closes the volume dialog and cancels any pending msgVolume, 1 and 2 messages. A pending
	 * msgHide is left in place.
	 */
	static void dismissVolumeAndTimers(MediaController controller) {
		controller.volumeDialog.dismiss();
		controller.handler.removeMessages(msgVolume);
		controller.handler.removeMessages(1);
		controller.handler.removeMessages(2);
	}

	/**
	 * Restarts the hide timer, shows the dialog if needed and restarts the 4 s msgVolume delay, so
	 * repeated presses keep the dialog up. The step clamps at 0: from 1 it goes to 0, sets the
	 * stream to 0 and shows volume_yes2, and from 0 it stays at 0.
	 */
	final void volumeDown() {
		resetHideTimer();
		if (this.volumeDialog.isShowing() == false) {
			this.volumeDialog.show();
		}
		this.handler.removeMessages(msgVolume);
		this.handler.sendEmptyMessageDelayed(msgVolume, volumeTimeout);
		currentVolume = currentVolume - 1;
		if (currentVolume < 0) {
			currentVolume = 0;
		}
		this.volumeDialog.setVolumeProgress(currentVolume);
		if (this.audioManager != null) {
			this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					this.currentVolume, 0);
			if (currentVolume == 0) {
				this.volumeIcon
				.setImageResource(R.drawable.volume_yes2);
			} else {
				this.volumeIcon
				.setImageResource(R.drawable.volume_no1);
			}
		}
	}

	static void dismissVolumeDialog(MediaController controller) {
		controller.volumeDialog.dismiss();
	}

	/**
	 * Same steps upward, clamped at maxVolume: with a maximum of 15, 14 becomes 15 and 15 stays
	 * 15.
	 */
	final void volumeUp() {
		if (this.volumeDialog.isShowing() == false) {
			this.volumeDialog.show();
		}
		this.handler.removeMessages(msgVolume);
		this.handler.sendEmptyMessageDelayed(msgVolume, volumeTimeout);
		currentVolume = currentVolume + 1;
		if (currentVolume > maxVolume) {
			currentVolume = maxVolume;
		}
		this.volumeDialog.setVolumeProgress(currentVolume);
		if (this.audioManager != null) {
			this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					this.currentVolume, 0);
			if (currentVolume == 0) {
				this.volumeIcon
				.setImageResource(R.drawable.volume_yes2);
			} else {
				this.volumeIcon
				.setImageResource(R.drawable.volume_no1);
			}
		}
	}

	/**
	 * Removing first keeps a single pending msgHide, which fires 6 s after the latest call.
	 */
	final void resetHideTimer() {
		this.handler.removeMessages(msgHide);
		this.handler.sendEmptyMessageDelayed(msgHide, hideTimeout);
	}

	public final void show() {
		show(5000);
	}

	/**
	 * Visibility changes only when the bar is hidden and the anchor is attached to a window, that
	 * is, has a token. Every call, shown or not, refreshes the icon and sends message 2. For a
	 * nonzero timeout it replaces any pending message 1 with one after timeout ms; a timeout of 0
	 * leaves a pending message 1 as it is.
	 */
	public final void show(int timeout) {
		if (!showing && anchorView != null && anchorView.getWindowToken() != null) {
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
			updatePlayButtonEnabled();
			if (embedded) {
				setVisibility(View.VISIBLE);
			} else {
				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);
				Rect anchorRect = new Rect(location[0], location[1],
						location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
				popupWindow.setAnimationStyle(animationStyle);
				// Places the popup's top-left corner at the anchor's left and bottom edges, so it
				// sits just below the anchor.
				popupWindow.showAtLocation(anchorView, 0, anchorRect.left, anchorRect.bottom);
			}
			showing = true;
			if (shownListener != null) {
				OnShownListener listener = shownListener;
			}
		}
		updatePlayPauseImage();
		handler.sendEmptyMessage(2);
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
		}
	}

	/**
	 * In embedded mode rootView is this, so initViews binds the children already inflated from
	 * XML. Otherwise the layout is first inflated into this view and set as the popup content.
	 */
	public final void setAnchorView(View view) {
		anchorView = view;
		if (!embedded) {
			removeAllViews();
			rootView = ((LayoutInflater) context.getSystemService("layout_inflater"))
					.inflate(R.layout.mediacontroller, this);
			popupWindow.setContentView(rootView);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the
			// content.
			popupWindow.setWidth(-1);
			popupWindow.setHeight(-2);
		}
		initViews(rootView);
	}

	/**
	 * Refreshes the icon at once, so the player passed must be non-null when the buttons are
	 * already bound.
	 */
	public final void setMediaPlayer(PlayerControl player) {
		this.mediaPlayer = player;
		updatePlayPauseImage();
	}

	public final void setScaleModeListener(ScaleModeListener listener) {
		scaleModeListener = listener;
	}

	public final void setFileName(String name) {
		fileName = name;
		if (fileNameView != null) {
			fileNameView.setText(fileName);
		}
	}

	// When seeking is not possible, hides the time labels and disables seeking controls.
	public final void setSeekEnabled(boolean enabled) {
		// Only false changes anything; passing true does not undo an earlier call.
		if (!enabled) {
			if (totalTime != null) {
				totalTime.setVisibility(View.INVISIBLE);
			}
			if (currentTime != null) {
				currentTime.setVisibility(View.INVISIBLE);
			}
			if (forwardButton != null) {
				forwardButton.setEnabled(false);
			}
			if (rewindButton != null) {
				rewindButton.setEnabled(false);
			}
			if (progressBar != null) {
				progressBar.setEnabled(false);
			}
		}
	}

	/**
	 * Acts on ACTION_DOWN only. A held key sends repeated downs, so each repeat steps the volume
	 * once. Up events and all other keys return false.
	 */
	public final boolean handleVolumeKey(KeyEvent event, int keyCode) {
		boolean handled = true;
		int action = event.getAction();
		if (KeyEvent.KEYCODE_VOLUME_UP == keyCode && action == KeyEvent.ACTION_DOWN) {
			volumeUp();
		} else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode && action == KeyEvent.ACTION_DOWN) {
			volumeDown();
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Modes 0 and 1 show the max icon and mode 2 the wind icon; any other mode leaves the icon
	 * unchanged.
	 */
	public final void updateMaxButton(int mode) {
		if (rootView != null && maxButton != null) {
			switch (mode) {
				case 0:
				case 1:
					maxButton.setImageResource(R.drawable.max);
					break;
				case 2:
					maxButton.setImageResource(R.drawable.wind);
					break;
				default:
					break;
			}
		}
	}

	// Message 3, 6 s after the last interaction: hides the seek time shown while dragging.
	final void hideOperationInfo() {
		if (titleText != null) {
			titleText.setVisibility(View.GONE);
		}
	}

	public final boolean isShowing() {
		return showing;
	}

	/**
	 * Does nothing unless an anchor is set and the bar is showing. Message 2 is cancelled first.
	 * An IllegalArgumentException from hiding is swallowed and showing is still cleared, so a
	 * later show works again.
	 */
	public final void hide() {
		if (anchorView != null && showing) {
			try {
				handler.removeMessages(2);
				if (embedded) {
					setVisibility(View.GONE);
				} else {
					popupWindow.dismiss();
				}
			} catch (IllegalArgumentException e) {
			}
			showing = false;
			if (hiddenListener != null) {
				OnHiddenListener listener = hiddenListener;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		int keyCode = event.getKeyCode();
		// Only the first key-down toggles, so a press (down and up) or a held key toggles once.
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
						|| keyCode == KeyEvent.KEYCODE_SPACE)) {
			togglePlayPause();
			show(5000);
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				updatePlayPauseImage();
			}
		} else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
			show(5000);
			handled = super.dispatchKeyEvent(event);
		} else {
			hide();
		}
		return handled;
	}

	@Override
	public void onFinishInflate() {
		if (rootView != null) {
			initViews(rootView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(5000);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		show(5000);
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (playPauseButton != null) {
			playPauseButton.setEnabled(enabled);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		updatePlayButtonEnabled();
		super.setEnabled(enabled);
	}

	/**
	 * Message id and delay used to time the volume dialog after each volume step.
	 */
	static final int msgVolume = 24;
	static final int volumeTimeout = 4000;
	/**
	 * Message id and delay used by resetHideTimer.
	 */
	static final int msgHide = 3;
	static final int hideTimeout = 6000;

	ScaleModeListener scaleModeListener;
	boolean interactive = true;
	// true: seek on every drag move, with the music stream muted during the drag
	boolean instantSeeking = false;
	PlayerControl mediaPlayer;

	private Context context;
	private ImageButton maxButton;
	private int animationStyle;
	AudioManager audioManager = null;
	private PopupWindow popupWindow;

	private ImageView playPauseButton;
	private ImageView rewindButton;
	private ImageView forwardButton;
	private View anchorView;
	private View rootView;
	TextView totalTime;
	TextView currentTime;
	private TextView fileNameView;
	OutlineTextView titleText;
	long duration;
	private boolean embedded = false;
	boolean dragging;
	boolean showing;

	private OnShownListener shownListener;
	private String fileName;
	private OnHiddenListener hiddenListener;

	private final int seekTimeout = 10000;
	public long pendingSeek = 0L;

	private View.OnClickListener cycleListener = new CycleClickListener(this);

	Handler handler = new ControlHandler(this);

	private View.OnClickListener playPauseListener = new PlayPauseClickListener(
			this);
	private View.OnClickListener rewindListener = new RewindClickListener(this);
	private View.OnClickListener forwardListener = new ForwardClickListener(this);
	private android.widget.SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
	AudioManager audio;
	ProgressBar progressBar;
	ImageView volumeIcon = null;
	VolumeDialog volumeDialog = null;
	private int maxVolume = 0;
	/**
	 * Read from the stream only in the constructor. Afterwards it changes only through the volume
	 * steps and applyVolume, so stream changes made outside this class are not seen here.
	 */
	int currentVolume = 0;
}
