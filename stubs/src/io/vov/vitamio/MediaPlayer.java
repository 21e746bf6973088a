// Stand-in for the io.vov.vitamio MediaPlayer (its native decoders cannot run here): keeps the player's state and reports to its listeners; nothing is decoded.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * prepareAsync checks on a worker thread that the data source can be read (an HTTP answer below
 * 400, an openable file or content URI, or a host that resolves for other stream protocols) and then
 * reports prepared, or an error, on the thread that created the player. The position advances with
 * the clock while playing. Video size is 0x0 since no frame is decoded.
 */
public class MediaPlayer {

	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnSubtitleUpdateListener {
		void onSubtitleUpdate(String text);

		void onSubtitleUpdate(byte[] pixels, int width, int height);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	private final Context context;
	private final Handler handler;
	private Uri uri;
	private SurfaceHolder display;
	private boolean screenOnWhilePlaying;
	private boolean playing;
	private long position;
	private long startedAt;
	// Raised by stop, reset and release so that a prepare still under way is not reported.
	private int generation;
	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;
	private OnSeekCompleteListener onSeekCompleteListener;
	private OnSubtitleUpdateListener onSubtitleUpdateListener;

	public MediaPlayer(Context context) {
		this.context = context;
		Looper looper = Looper.myLooper();
		this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		onVideoSizeChangedListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}

	public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
		onSubtitleUpdateListener = listener;
	}

	public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException {
		this.uri = uri;
	}

	public void setDisplay(SurfaceHolder holder) {
		display = holder;
		updateScreenOn();
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		screenOnWhilePlaying = screenOn;
		updateScreenOn();
	}

	public void prepareAsync() {
		final int prepareGeneration = generation;
		final Uri source = uri;
		new Thread(new Runnable() {
			public void run() {
				final boolean readable = isReadable(source);
				handler.post(new Runnable() {
					public void run() {
						if (prepareGeneration != generation)
							return;
						if (readable) {
							if (onPreparedListener != null)
								onPreparedListener.onPrepared(MediaPlayer.this);
						} else {
							reportError(MEDIA_ERROR_UNKNOWN, 0);
						}
					}
				});
			}
		}, "vitamio-prepare").start();
	}

	public void start() {
		if (!playing) {
			startedAt = System.currentTimeMillis();
			playing = true;
			updateScreenOn();
		}
	}

	public void pause() {
		if (playing) {
			position = getCurrentPosition();
			playing = false;
			updateScreenOn();
		}
	}

	public void stop() {
		pause();
		generation++;
	}

	public void reset() {
		stop();
		uri = null;
		position = 0;
	}

	public void release() {
		reset();
		display = null;
		onPreparedListener = null;
		onCompletionListener = null;
		onErrorListener = null;
		onBufferingUpdateListener = null;
		onVideoSizeChangedListener = null;
		onSeekCompleteListener = null;
		onSubtitleUpdateListener = null;
	}

	public void seekTo(long msec) {
		position = msec;
		startedAt = System.currentTimeMillis();
		handler.post(new Runnable() {
			public void run() {
				if (onSeekCompleteListener != null)
					onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
			}
		});
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getCurrentPosition() {
		return playing ? position + System.currentTimeMillis() - startedAt : position;
	}

	/**
	 * Nothing is decoded, so the length is unknown: -1, as for a live stream.
	 */
	public long getDuration() {
		return -1;
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public float getVideoAspectRatio() {
		return 0f;
	}

	/**
	 * As with the platform player, an error the listener does not handle ends in completion.
	 */
	private void reportError(int what, int extra) {
		pause();
		boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
		if (!handled && onCompletionListener != null)
			onCompletionListener.onCompletion(this);
	}

	private void updateScreenOn() {
		if (display != null)
			display.setKeepScreenOn(screenOnWhilePlaying && playing);
	}

	private boolean isReadable(Uri source) {
		if (source == null || source.toString().trim().length() == 0)
			return false;
		String scheme = source.getScheme();
		try {
			if ("http".equals(scheme) || "https".equals(scheme)) {
				HttpURLConnection connection = (HttpURLConnection) new URL(source.toString()).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				try {
					return connection.getResponseCode() < 400;
				} finally {
					connection.disconnect();
				}
			}
			if (scheme == null)
				return new File(source.getPath()).canRead();
			if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
				InputStream stream = context.getContentResolver().openInputStream(source);
				stream.close();
				return true;
			}
			// mms, rtsp and other stream protocols: nothing here speaks them, so the host must resolve.
			if (source.getHost() == null)
				return false;
			InetAddress.getByName(source.getHost());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
