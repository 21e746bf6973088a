/*
 * Untitled dialog pinned to the top of the screen, with a volume seek bar and icon; a touch
 * outside closes it. Callers set the bar's maximum and progress. The listeners they pass in are
 * wrapped, so key presses and bar changes reach them without the dialog or bar arguments.
 */
package com.elritia.live.radio.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elritia.radio.R;

/**
 * mediacontroller_sound.xml
 *
 */
public final class VolumeDialog extends Dialog {
	private SeekBar seekBar = null;
	private ImageView volumeIcon = null;

    public VolumeDialog(Context context) {
		super(context, R.style.dialog2);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mediacontroller_sound);
		
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);
        
        setCanceledOnTouchOutside(true);
		
		// Looked up only after setContentView, because these views come from that layout.
		seekBar = (SeekBar) findViewById(R.id.seekbar2);
		volumeIcon = (ImageView) findViewById(R.id.volume_no);
	}
	
	public ImageView getVolumeIcon() {
		return volumeIcon;
	}

	/**
	 * Set the maximum before the progress, since the seek bar clamps progress to its current
	 * maximum.
	 */
	public void setMaxVolume(int maxVolume) {
		seekBar.setMax(maxVolume);
	}

	public void setKeyListener(KeyHandler listener) {
		setOnKeyListener(new VolumeKeyListener(this, listener));
	}
	
	public void setVolumeChangeListener(VolumeChangeListener listener) {
		seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, listener));
	}
	
	public void setVolumeProgress(int progress) {
		seekBar.setProgress(progress);
	}
	
	@Override
    public void dismiss() {
        // Dismisses only while showing, so extra calls do nothing.
        if (isShowing())
            super.dismiss();
    }
}
