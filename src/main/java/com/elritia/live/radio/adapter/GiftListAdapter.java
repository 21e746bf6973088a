/*
 * Builds gift rows from four shared Wradio lists indexed by the same position: giftIcons supplies
 * the icon and the row count, rewardTexts the name, amountList the count text and priceList the
 * price. Rows are recycled through a GiftHolder stored as the view tag, and each icon is redrawn
 * into a density-scaled bitmap on every bind. The first two rows append RadioFragment session
 * values to their amount.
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
import android.widget.TextView;

import com.elritia.live.radio.model.TabIcons;
import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.radio.R;
import com.elritia.radio.Wradio;
import com.elritia.radio.profile.RadioFragment;

import java.util.List;

/**
 * With showGifts set, rows come from Wradio.giftIcons, paired by position with
 * Wradio.rewardTexts, amountList and priceList.
 */
public final class GiftListAdapter extends BaseAdapter
{
  boolean showGifts;
  Context context;
  List gifts;

  public GiftListAdapter(Context context)
  {
    this.context = context;
    // Starts true, which makes getCount use giftIcons and getView inflate the gift layout.
    showGifts = true;
  }

  /**
   * Counts giftIcons when showGifts is set, otherwise gifts; a null list counts as zero.
   */
  public final int getCount()
  {
    int result = 0;
    if (showGifts) {
      if (Wradio.giftIcons != null)
        result = Wradio.giftIcons.size();
    }
    else{
      if (this.gifts != null) {
        result = this.gifts.size();
        }
      }
    return result;
  }

  /**
   * Returns the boxed position, not the gift, so callers must index the Wradio lists themselves.
   */
  public final Object getItem(int position) {
    return position;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    GiftHolder holder = null;

    if (convertView == null) {
      holder = new GiftHolder(this);
      if (showGifts) {
        convertView = View.inflate(context, R.layout.gift_list_item, null);
      }
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_gift));
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_one));
      holder.countView = ((TextView)convertView.findViewById(R.id.tv_two));
      holder.priceView = ((TextView)convertView.findViewById(R.id.tv_three));
      convertView.setTag(holder);
    } else {
      holder = (GiftHolder)convertView.getTag();
    }
    // An exception anywhere below, e.g. a paired list shorter than giftIcons, stops filling the
    // row and leaves its remaining views with their earlier contents.
    try
    {
      if (showGifts) {
        ImageView faceView = holder.icon;
        Drawable icon = ((TabIcons)Wradio.giftIcons.get(position)).getNormalIcon();
        // The icon is scaled as in the face grid: a 32x32 icon at density 1.5 becomes a 48x48
        // bitmap, and alpha is kept unless getOpacity returns -1.
        Bitmap faceBitmap = Bitmap.createBitmap((int)(icon.getIntrinsicWidth() * ScreenMetrics.density), (int)(icon.getIntrinsicHeight() * ScreenMetrics.density), icon.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas faceCanvas = new Canvas(faceBitmap);
        icon.setBounds(0, 0, (int)(icon.getIntrinsicWidth() * ScreenMetrics.density), (int)(icon.getIntrinsicHeight() * ScreenMetrics.density));
        icon.draw(faceCanvas);
        faceView.setImageBitmap(faceBitmap);
        holder.nameView.setText((CharSequence)Wradio.rewardTexts.get(position));
        // Rows 0 and 1 show the amount, then sessionIdA or sessionIdB, then 个, e.g. amount "5"
        // with sessionIdA 3 gives "53个"; later rows show the amount alone.
        if (position == 0)
          holder.countView.setText((String)Wradio.amountList.get(position) + RadioFragment.sessionIdA + "个");
        else if (position == 1)
          holder.countView.setText((String)Wradio.amountList.get(position) + RadioFragment.sessionIdB + "个");
        else {
          holder.countView.setText((CharSequence)Wradio.amountList.get(position));
        }
        // The stored price text is shown with 贝壳 appended.
        holder.priceView.setText((String)Wradio.priceList.get(position) + "贝壳");
      }
    }
    catch (Exception e) {
    }
    return convertView;
  }
}
