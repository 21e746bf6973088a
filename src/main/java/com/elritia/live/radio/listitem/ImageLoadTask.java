package com.elritia.live.radio.listitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.util.AppConfig;

final class ImageLoadTask
  implements Runnable
{
  final MessageAdapter adapter;
  private final int index;
  /**
   * Holds the text passed as tagBefore, not an address.
   */
  private final String url;
  private final TextView target;

  ImageLoadTask(MessageAdapter adapter, int index, String url, TextView target)
  {
    this.adapter = adapter;
    this.index = index;
    this.url = url;
    this.target = target;
  }

  @Override
  public final void run() {
    // An index with no entry in the icon cache has no image; the text after it is still appended.
    ChannelInfo info = (ChannelInfo)AppConfig.iconCache.get(this.index);
    Bitmap bitmap = info == null ? null : this.adapter.imageLoader.getBitmap(info.getDesc());
    Activity fa = this.adapter.fragment.getActivity();
    fa.runOnUiThread(new ImageSpanAppender(this, bitmap, this.url, this.target));
  }
}
