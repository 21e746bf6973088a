/*
 * Full-screen SurfaceView that shows the shared player held in MinVideoView.player. attachPlayer
 * points that player at this view's holder, reads the video's size and aspect ratio, then calls
 * layoutVideo. layoutVideo sizes the view's layout params against the display by a scale mode and
 * fixes the surface buffer at the video's own size. The last mode used is kept for later attach
 * calls, and onMeasure falls back to the video size when the parent sets no constraint.
 */
package com.elritia.live.radio.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class FullVideoView extends SurfaceView {

    private Context context;

    private int videoWidth;
    private int videoHeight;

    int surfaceWidth;
    int surfaceHeight;
    /**
     * Scale mode reused by attachPlayer; starts at 2, the stretch mode.
     */
    private int scaleMode = 2;

    /**
     * Last ratio reported by the player, used when layoutVideo is given no usable one.
     */
    private float aspectRatio;
    SurfaceHolder surfaceHolder;

    public static Handler mainHandler = null;

    public FullVideoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 此构造函数为XML布局用
     */
    public FullVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.videoWidth = 0;
        this.videoHeight = 0;

        getHolder().addCallback(this.surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // The hardware volume keys then adjust the music stream while the hosting Activity is in
        // front.
        if (context != null && context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public final void attachPlayer() {
        final MediaPlayer player = MinVideoView.player;
        if (player != null) {
            // Does nothing until the player exists; the display is bound to surfaceHolder as it
            // stands at this call.
            player.setDisplay(this.surfaceHolder);
            this.videoWidth = player.getVideoWidth();
            this.videoHeight = player.getVideoHeight();
            this.aspectRatio = player.getVideoAspectRatio();
            layoutVideo(scaleMode, aspectRatio);
        }
    }

    /**
     * Mode 0 keeps native size while the video fits the display. 3 fills the
     * display and overflows by aspect. 2 stretches to the display. Other values fit inside.
     * Example, mode 1: display 1080x1920 (0.5625) and ar 1.777 give width 1080 and height 1080 /
     * 1.777 = 607.
     */
    public final void layoutVideo(int mode, float ar) {
        ViewGroup.LayoutParams videoParams = getLayoutParams();
        Resources res = this.context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        int disp_width = metrics.widthPixels;
        int disp_height = metrics.heightPixels;
        float disp_aspectRatio = (float) disp_width / disp_height;

        // A ratio of 0.01 or less counts as unknown and falls back to the stored one.
        if (ar <= 0.01f)
            ar = this.aspectRatio;
        // Until the player reports a ratio the view keeps its layout; attachPlayer lays it out later.
        if (ar <= 0.01f)
            return;
        // The buffer size is the video's own pixels in every mode; only the layout params change
        // with mode, so the frames are scaled to the view.
        this.surfaceHeight = this.videoHeight;
        this.surfaceWidth = this.videoWidth;

        if ((mode == 0) && (this.surfaceWidth < disp_width) && (this.surfaceHeight < disp_height)) {
            videoParams.width = (int) (this.surfaceHeight * ar);
            videoParams.height = this.surfaceHeight;
        } else if (mode == 3) {
            videoParams.width = (disp_aspectRatio > ar) ? disp_width : (int) (disp_height * ar);
            videoParams.height = (disp_aspectRatio < ar) ? disp_height : (int) (disp_width / ar);
        } else {
            // Mode 2 takes the full display size in both axes whatever ar is.
            boolean stretch = (mode == 2);
            videoParams.width = stretch || disp_aspectRatio < ar ? disp_width : (int) (disp_height * ar);
            videoParams.height = stretch || disp_aspectRatio > ar ? disp_height : (int) (disp_width / ar);
        }

        setLayoutParams(videoParams);
        getHolder().setFixedSize(this.surfaceWidth, this.surfaceHeight);
        this.scaleMode = mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the parent's size for EXACTLY and AT_MOST specs and the video
        // size only for UNSPECIFIED, which is 0 before attachPlayer.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Field initializers run before the constructor body, so this callback exists when init
     * registers it, even though it is declared last.
     */
    SurfaceHolder.Callback surfaceCallback = new FullVideoSurfaceCallback(this);
}
