/*
 * Plays a stream through a Vitamio MediaPlayer held in a static field, so all instances share one
 * player and opening in one releases another's. setVideoPath parses the URI and calls openVideo,
 * which builds the player, wires the listener objects (each given this view) and prepares it
 * asynchronously; those listeners and the surface callback then move currentState on. The playback
 * methods check isInPlaybackState before touching the player and record the wanted state in
 * targetState. The values used here are 0 after a release, 1 preparing, 3 playing, 4 paused, 8
 * stopped and -1 error.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.elritia.live.radio.util.AppConfig;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class MinVideoView
  extends SurfaceView
{
  int videoWidth;
  int videoHeight;
  int fixedWidth;
  int fixedHeight;
  float aspectRatio;
  MediaPlayer.OnCompletionListener completionListener;
  MediaPlayer.OnPreparedListener preparedListener;
  MediaPlayer.OnErrorListener errorListener;
  MediaPlayer.OnSeekCompleteListener seekCompleteListener;
  MediaPlayer.OnSubtitleUpdateListener subtitleListener;
  MediaPlayer.OnBufferingUpdateListener bufferingListener;
  GestureDetector.SimpleOnGestureListener gestureListener;
  /**
   * The last reported buffering percentage; it is reset to 0 on each open.
   */
  int bufferPercentage;
  /**
   * A seek requested while the player is not playable; seekTo keeps it here instead of sending it
   * to the player.
   */
  long pendingSeekMs;
  private String url;
  int currentState = 0;
  int targetState = 0;
  private static final int STATE_PREPARING = 1;
  private static final int STATE_PLAYING = 3;
  SurfaceHolder surfaceHolder = null;
  private long startPosition;
  private Uri videoUri;
  private boolean hasVideo = true;
  private boolean hasAudio = true;
  private boolean hasSubtitle = true;
  // Set when pausePlayback pauses a playing stream; only then may resumePlayback reopen a stopped one.
  private boolean pausedPlaying = false;
  private GestureDetector gestureDetector;
  public Handler handler = null;
  
  /**
   * Static, so it is shared by all instances and replaced or released by whichever instance opens
   * or stops.
   */
  public static MediaPlayer player=null;
  public MinVideoView(Context context) {
    super(context);
    initView();
  }
  public MinVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public MinVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context,attrs,defStyle);
    initView();
  }
  private void initView()
  {
	  videoWidth = 0;
	  videoHeight = 0;
    gestureDetector = new GestureDetector(getContext(), new MinVideoViewGestureListener(this));
    getHolder().addCallback(surfaceCallback);
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
    // Both states start at playing before any player exists; isInPlaybackState still returns false
    // until a player is set.
    currentState = STATE_PLAYING;
    targetState = STATE_PLAYING;
  }
  private void openVideo()
  {
    // Nothing happens until a URI is available. A surface that comes later is attached by
    // MinVideoViewSurfaceCallback.surfaceCreated.
    if (videoUri == null) {
      return;
    }
    // Any earlier player, including one opened by another instance, is reset and released before a
    // new one is made.
    if (player != null) {
      player.reset();
      player.release();
      player = null;
      currentState = 0;
    }
    try
    {
      startPosition = -1L;
      bufferPercentage = 0;
      player = new MediaPlayer(getContext());
      player.setOnPreparedListener(preparedCallback);
      player.setOnVideoSizeChangedListener(videoSizeCallback);
      player.setOnCompletionListener(completionCallback);
      player.setOnErrorListener(errorCallback);
      player.setOnBufferingUpdateListener(bufferingCallback);
      player.setOnSeekCompleteListener(seekCallback);
      player.setOnSubtitleUpdateListener(subtitleCallback);
      
      player.setDataSource(getContext(), videoUri);
      // The surface is attached only when AppConfig.useHlsStream is set; otherwise the player gets
      // no display.
      player.setDisplay(AppConfig.useHlsStream?surfaceHolder:null);
      player.setScreenOnWhilePlaying(true);
      player.prepareAsync();
      currentState = STATE_PREPARING;
    }
    catch (IOException ex)
    {
      // A bad source puts both states at -1 and reports what 1, extra 0 through the same error
      // listener the player uses.
      currentState = -1;
      targetState = -1;
      errorCallback.onError(player, 1, 0);
    }
    catch (IllegalArgumentException ex)
    {
      currentState = -1;
      targetState = -1;
      errorCallback.onError(player, 1, 0);
    }
  }
  
  private boolean isInPlaybackState()
  {
    // Excludes -1, 0 and 1, so calls reach the player only after preparation has moved the state
    // on.
    return (player != null) && (currentState != -1) && (currentState != 0) && (currentState != STATE_PREPARING);
  }
  MediaPlayer.OnInfoListener infoCallback = new MinVideoInfoListener(this);

  
  MediaPlayer.OnVideoSizeChangedListener videoSizeCallback = new MinVideoSizeListener(this);

  
  MediaPlayer.OnPreparedListener preparedCallback = new MinVideoPreparedListener(this);

  
  private MediaPlayer.OnCompletionListener completionCallback = new MinVideoCompletionListener(this);

  
  private MediaPlayer.OnErrorListener errorCallback = new MinVideoErrorListener(this);

  
  private MediaPlayer.OnBufferingUpdateListener bufferingCallback = new BufferingListener(this);


  
  private MediaPlayer.OnSeekCompleteListener seekCallback = new MinVideoViewSeekListener(this);


  
  private MediaPlayer.OnSubtitleUpdateListener subtitleCallback = new MinVideoViewSubtitleListener(this);

  
  SurfaceHolder.Callback surfaceCallback = new MinVideoViewSurfaceCallback(this);

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event is fed to the gesture detector, and the touch is consumed either way.
    if (gestureDetector.onTouchEvent(event)) {
      return true;
    }
    return true;
  }
  public final void updateAspectRatio()
  {
    ViewGroup.LayoutParams lp = getLayoutParams();
    fixedHeight = videoHeight;
    fixedWidth = videoWidth;
    // Width follows the video's aspect at the current height: a height of 300 with a 640x360 video
    // gives 533. A MATCH_PARENT height of -1 gives a negative width, which the > 10 check leaves
    // unapplied; the surface buffer is fixed to the video size either way.
    lp.width = ((int)(lp.height * videoWidth * 1.0F / videoHeight));
    if (lp.width > 10) {
      setLayoutParams(lp);
    }
    getHolder().setFixedSize(fixedWidth, fixedHeight);
  }
  public final void seekTo(long milliseconds)
  {
    if (isInPlaybackState()) {
      player.seekTo(milliseconds);
      pendingSeekMs = 0L;
    } else {
      pendingSeekMs = milliseconds;
    }
  }
  public final void setErrorListener(MediaPlayer.OnErrorListener errorListener)
  {
    this.errorListener = errorListener;
  }
  public final void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener)
  {
    this.preparedListener = preparedListener;
  }
  public final void setVideoPath(String path)
  {
    // A repeat of the current URL is skipped only when a player exists and is not playing. A new
    // URL, no player, or a player that is playing all lead to a reopen.
    if ((path != null) && (path.equals(this.url)) && 
      (player != null) && (!player.isPlaying())) {
      return;
    }
    this.url = path;
    AppConfig.logObject("url=" + path);
    videoUri = Uri.parse(path);
    pendingSeekMs = 0L;
    openVideo();
    requestLayout();
    invalidate();
  }
  public final void stopPlayback()
  {
    if (player != null) {
      player.stop();
      player.release();
      player = null;
      currentState = 0;
      targetState = 0;
      // Ends in state 8, which resumePlayback reopens only after a pause by pausePlayback.
      currentState = 8;
    }
  }
  public final void startPlayback()
  {
    if (isInPlaybackState()) {
      player.start();
      currentState = STATE_PLAYING;
    }
    targetState = STATE_PLAYING;
  }
  public final void pausePlayback() {
    // Only a player that is playing gets paused, and only then is pausedPlaying set; targetState
    // becomes 4 either way.
    if ((player != null) && (isInPlaybackState()) && 
      (player.isPlaying())) {
      player.pause();
      currentState = 4;
      pausedPlaying = true;
    }
    targetState = 4;
  }
  public final void resumePlayback()
  {
    // With no surface and state 6, only targetState changes, to 7, and pausedPlaying is kept.
    if ((surfaceHolder == null) && (currentState == 6))
    {
      targetState = 7;
    } else {
      // Example: playing, then pausePlayback (4), then stopPlayback (8), then resumePlayback
      // reopens the stream. A stop with no pause before it is not reopened.
      if (currentState == 4) {
        startPlayback();
      } else if (currentState == 8 && pausedPlaying){
        openVideo();
      }
      pausedPlaying = false;
    }
  }
  /**
   * Reopens the shared stream when the full-screen player comes back; handler then gets message
   * 1000 once it is prepared.
   */
  public final void restore() {
    openVideo();
  }
  public final long getCurrentPosition() {
    // Returns 0 whenever the player is not playable.
    if (isInPlaybackState()) {
      return player.getCurrentPosition();
    }
    return 0L;
  }
  public final boolean isPlaying() {
    return (isInPlaybackState()) && (player.isPlaying());
  }
}
