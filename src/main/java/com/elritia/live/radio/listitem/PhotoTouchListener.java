package com.elritia.live.radio.listitem;

import android.view.MotionEvent;
import android.view.View;

import com.elritia.live.radio.views.ImagePreviewDialog;

final class PhotoTouchListener
  implements View.OnTouchListener
{
  final MessageAdapter adapter;
  private final String url;

  PhotoTouchListener(MessageAdapter adapter, String url)
  {
    this.adapter = adapter;
    this.url = url;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    // url is the message's full image rather than the thumbnail loaded into
    // the row.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      new ImagePreviewDialog(this.adapter.fragment.getActivity(), this.url).show();
    }
    // Every event is consumed.
    return true;
  }
}
