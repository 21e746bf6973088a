/*
 * Lists GiftItem entries as score rows: icon, name, description, price with 积分 appended, and stock
 * as 库存: count 件. Each row is built once per position and kept in viewCache, so its text stays as
 * first displayed until a caller clears that public cache; images arrive through
 * ScoreImageCallback.
 */
package com.elritia.live.radio.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.cache.BitmapLoader;
import com.elritia.live.radio.model.GiftItem;
import com.elritia.radio.R;

import java.util.List;

public final class ScoreAdapter extends BaseAdapter
{
  Context context;
  LayoutInflater inflater;
  List scores;
  BitmapLoader imageLoader = new BitmapLoader();
  public SparseArray viewCache = new SparseArray();

  public ScoreAdapter(Context context, List list) {
    // The context must be an Activity; any other Context throws ClassCastException here.
    Activity activity = (Activity)context;
    inflater = activity.getLayoutInflater();
    this.context = context;
    scores = list;
  }

  public final int getCount(){
    return this.scores != null ? this.scores.size() : 0;
  }

  public final Object getItem(int position) {
    // Returns the position rather than the GiftItem.
    return position;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    View itemView = (View)viewCache.get(position);
    if (itemView == null) {
      itemView = inflater.inflate(R.layout.score_item, null);
      GiftItem giftItem = (GiftItem)scores.get(position);
      ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_gift);
      TextView titleView = (TextView)itemView.findViewById(R.id.tv_one);
      TextView descView = (TextView)itemView.findViewById(R.id.tv_two);
      TextView scoreView = (TextView)itemView.findViewById(R.id.tv_three);
      TextView costView = (TextView)itemView.findViewById(R.id.tv_forth);

      // The request starts before the texts are set; the callback writes into this row's image
      // view and substitutes the host drawable when loading yields null.
      imageLoader.requestImage(giftItem.getIcon(), new ScoreImageCallback(this, imageView), imageView);
      titleView.setText(giftItem.getName());
      descView.setText(giftItem.getDescription());
      scoreView.setText(giftItem.getPrice() + "积分");
      costView.setText("库存:" + giftItem.getCount() + "件");
      viewCache.put(position, itemView);
    }
    return itemView;
  }
}
