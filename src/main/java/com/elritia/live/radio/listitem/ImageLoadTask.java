package com.elritia.live.radio.listitem;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.util.AppConfig;

final class ImageLoadTask
  implements Runnable
{
  final MessageAdapter adapter;
  private final int index;
  private final String text;
  private final TextView target;

  ImageLoadTask(MessageAdapter adapter, int index, String text, TextView target)
  {
    this.adapter = adapter;
    this.index = index;
    this.text = text;
    this.target = target;
  }

  @Override
  public final void run() {
    // An index with no entry in the icon cache has no image; the text after it is still appended.
    ChannelInfo info = (ChannelInfo)AppConfig.iconCache.get(this.index);
    Bitmap bitmap = info == null ? null : this.adapter.imageLoader.getBitmap(info.getDesc());
    this.adapter.fragment.getActivity().runOnUiThread(new ImageSpanAppender(this, bitmap, this.text, this.target));
  }
}
