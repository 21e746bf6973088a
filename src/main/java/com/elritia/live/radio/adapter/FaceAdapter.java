/*
 * Supplies one image cell per entry of the shared Wradio.faceIcons list, redrawing each IconInfo
 * drawable into a new bitmap scaled by ScreenMetrics.density on every bind. Cells are inflated
 * once and recycled with their ImageView kept in the view tag; item and id are both just the
 * position.
 */
package com.elritia.live.radio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elritia.live.radio.model.IconInfo;
import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.radio.R;
import com.elritia.radio.Wradio;

/**
 * Icons from Wradio.faceIcons, each redrawn into a bitmap at screen density.
 */
public final class FaceAdapter extends BaseAdapter
{
  Context context;
  /**
   * Reassigned on each getView call, so it refers only to the image view bound most recently.
   */
  ImageView faceView = null;
  public FaceAdapter(Context context) {
    this.context = context;
  }

  public final int getCount() {
    return Wradio.faceIcons == null ? 0 : Wradio.faceIcons.size();
  }

  public final Object getItem(int position) {
    return position;
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.face_item, null);
      faceView = ((ImageView)convertView.findViewById(R.id.face_item));
      convertView.setTag(faceView);
    } else {
      faceView = ((ImageView)convertView.getTag());
    }
    // Any exception, such as a position beyond faceIcons, leaves a recycled cell showing its
    // previous image.
    try {
      Drawable drawable = ((IconInfo) Wradio.faceIcons.get(position)).getIcon();
      // Bitmap size is intrinsic size times density, e.g. 24x24 at density 2.0 gives 48x48; an
      // opacity other than -1 selects ARGB_8888 with alpha, and -1 selects RGB_565.
      Bitmap bm = Bitmap.createBitmap((int)(drawable.getIntrinsicWidth() * ScreenMetrics.density), (int)(drawable.getIntrinsicHeight() * ScreenMetrics.density), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bm);
      // Bounds equal the bitmap size so the drawable fills the whole bitmap.
      drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * ScreenMetrics.density), (int)(drawable.getIntrinsicHeight() * ScreenMetrics.density));
      drawable.draw(canvas);
      faceView.setImageBitmap(bm);
    } catch (Exception e) {
    }
    return convertView;
  }
}
