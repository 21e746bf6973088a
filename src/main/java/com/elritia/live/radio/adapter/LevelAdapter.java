/*
 * Shows one level icon per id string in levelIds: each id is parsed to an int and looked up in
 * AppConfig.iconCache, and the ChannelInfo description is handed to BitmapLoader as the image
 * source. Built rows are kept in viewCache by position and returned on later calls, so convertView
 * is unused.
 */
package com.elritia.live.radio.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elritia.live.radio.cache.BitmapLoader;
import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.R;

import java.util.List;

public final class LevelAdapter extends BaseAdapter
{
  Context context;
  BitmapLoader imageLoader = new BitmapLoader();

  List levelIds = null;
  public SparseArray viewCache = new SparseArray();
  ImageView levelView = null;

  public LevelAdapter(Context context, List ids){
    this.context = context;
    this.levelIds =ids;
  }

  public final int getCount() {
    return levelIds != null ? levelIds.size() : 0;
  }

  public final Object getItem(int position){
    return levelIds.get(position);
  }

  public final long getItemId(int position){
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    View itemView = (View)viewCache.get(position);
    if (itemView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
      itemView = inflater.inflate(R.layout.level_item, null);
      // Integer.parseInt throws NumberFormatException for an id such as "abc", so ids must be
      // decimal strings.
      ChannelInfo info = (ChannelInfo) AppConfig.iconCache.get(Integer.parseInt((String)levelIds.get(position)));
      if (info != null) {
        ImageView levelView = (ImageView)itemView.findViewById(R.id.level_item);
        imageLoader.displayImage(context, info.getDesc(), new LevelImageCallback(this, levelView),levelView);
        // Only rows with a ChannelInfo found are cached, so a missing entry yields a blank row
        // that is inflated and looked up again on the next call.
        viewCache.put(position, itemView);
      }
    }
    return itemView;
  }
}
