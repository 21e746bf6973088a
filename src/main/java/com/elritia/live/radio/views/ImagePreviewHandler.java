/*
 * Finishes a preview on the handler's thread: it puts the downloaded bitmap into the image view,
 * or sets the host drawable as its background when loading gave no bitmap, then hides the progress
 * bar. The message code is not checked.
 */
package com.elritia.live.radio.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elritia.radio.R;

final class ImagePreviewHandler extends Handler
{
  	final ImagePreviewDialog preview;

  	private ImagePreviewHandler(ImagePreviewDialog dialog)
  	{
  		this.preview = dialog;
  	}

  	ImagePreviewHandler(ImagePreviewDialog dialog, byte ignored)
  	{
  		this(dialog);
  	}

  	@Override
  	public final void handleMessage(Message message)
  	{
	    if (this.preview.bitmap != null) {
	    	preview.imageView.setImageBitmap(preview.bitmap);
	    } else {
	    	preview.imageView.setBackgroundResource(R.drawable.host);
	    }
	    preview.progressBar.setVisibility(View.GONE);
	    super.handleMessage(message);
  	}
}
