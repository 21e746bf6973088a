/*
 * Caches the four views of one gift row so GiftListAdapter can refill a recycled row without
 * lookups.
 */
package com.elritia.live.radio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GiftHolder
{
  public TextView priceView;
  final GiftListAdapter adapter;
  public TextView countView;
  public TextView nameView;
  public ImageView icon;

  public GiftHolder(GiftListAdapter adapter){
    this.adapter = adapter;
  }
}
