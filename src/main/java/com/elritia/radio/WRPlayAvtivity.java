/*
 * Shows full-screen landscape video playback that is bound to the video view stored statically in
 * RadioFragment. onCreate binds the layout views and a gesture detector that sees every touch
 * first. onResume only forces full screen and landscape. The video is laid out again in
 * onConfigurationChanged, not on resume. onPause removes this screen's handler from
 * RadioFragment.videoView, and onRestart restores that view and passes the handler again unless
 * the back key has set the leaving flag. onBackPressed sets leaving and asks for portrait before
 * finishing, so the shared view is not bound again during the exit.
 */
package com.elritia.radio;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elritia.live.radio.views.FullVideoView;
import com.elritia.live.radio.views.VideoFloat;
import com.elritia.radio.profile.RadioFragment;
import com.umeng.analytics.MobclickAgent;

public class WRPlayAvtivity extends Activity {
    /**
     * Becomes true only in onBackPressed and is never reset, so after a back press onRestart skips
     * restoring the shared view.
     */
    boolean leaving = false;
    /**
     * Given to RadioFragment.videoView on each restart while not leaving; onPause clears that
     * reference again.
     */
    private Handler handler = new PlayHandler(this);
	private Bitmap bitmap = null;
	VideoFloat floatView;
	private FrameLayout loadingView;
	FullVideoView videoView;
    private GestureDetector gestureDetector;
    
    @Override
    public void onBackPressed() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        // Set before super.onBackPressed() so a restart that happens during the finish does not
        // attach the handler again.
        leaving = true;
        super.onBackPressed();
        // Called after the finish starts, so the slide-right animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs for each configuration change delivered to this activity. It asks for landscape
        // again, then lays the video out with the same arguments the other player uses on resume,
        // and only then passes the change to the framework.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // videoView is null after onDestroy, so a late change skips the layout.
        if(videoView != null) {
            videoView.layoutVideo(1, 0.0F);
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        loadingView = (FrameLayout) findViewById(R.id.videoview_loading);
        videoView = (FullVideoView) findViewById(R.id.surface_view);
        floatView = (VideoFloat) findViewById(R.id.video_float);
        loadingView.setVisibility(View.GONE);
        gestureDetector = new GestureDetector(this, new PlayGestureListener(this));
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清除悬浮框
		if(floatView != null) {
		    floatView = null;
		}
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
		//清除Bitmap内存
		if(bitmap != null) {
			bitmap.recycle();
		}
		videoView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Drops the shared view's handler reference while paused; onRestart sets it again unless
		// leaving is true.
		RadioFragment.videoView.handler =null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(!leaving) {
			// restore() is called before the handler is set, so the shared view is restored before
			// it holds a reference to this screen's handler again.
			RadioFragment.videoView.restore();
			RadioFragment.videoView.handler = handler;
		}
	}

	@Override
	protected void onResume() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		MobclickAgent.onResume(this);
        super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the detector consumes stop here; all others fall back to the default handling.
        if(gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
