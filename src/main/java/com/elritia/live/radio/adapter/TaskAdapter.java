/*
 * Shows ProductItem entries as task rows, with the row count and items supplied by ArrayAdapter
 * over the same list given to the constructor. Each row is built once per position and kept in
 * viewCache, so later changes to an item show only after that public cache is cleared. The value
 * from getPrice is a state code that picks the label, color and flag visibility.
 */
package com.elritia.live.radio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.cache.BitmapLoader;
import com.elritia.live.radio.model.ProductItem;
import com.elritia.radio.R;

import java.util.List;

public final class TaskAdapter extends ArrayAdapter
{
  List tasks;
  Activity activity;
  BitmapLoader imageLoader = new BitmapLoader();
  public SparseArray viewCache = new SparseArray();

  public TaskAdapter(Activity activity, List list) {
    // ArrayAdapter never inflates resource id 0 here because getView is overridden.
    super(activity, 0, list);
    this.tasks = list;
    this.activity = activity;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    View itemView = (View)viewCache.get(position);
    if (itemView == null) {
      itemView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.task_item, null);
      ProductItem productItem = (ProductItem)tasks.get(position);
      ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_gift);
      ImageView flagView = (ImageView)itemView.findViewById(R.id.task_flag);
      TextView statusView = (TextView)itemView.findViewById(R.id.tv_one);
      TextView remarkView = (TextView)itemView.findViewById(R.id.tv_two);
      TextView priceView = (TextView)itemView.findViewById(R.id.tv_three);
      statusView.setText(productItem.getStatus());
      remarkView.setText(productItem.getRemark());
      String status = productItem.getPrice();
      // Codes "1", "2" and "3" map to 可领取, 未完成 and 已领取, and only "1" shows task_flag; any other
      // code keeps the layout's defaults, and a null code throws NullPointerException.
      if (status.equals("1")) {
        flagView.setVisibility(View.VISIBLE);
        priceView.setText("可领取");
        priceView.setTextColor(Color.parseColor("#627fe0"));
      } else if (status.equals("2")) {
        priceView.setText("未完成");
        flagView.setVisibility(View.GONE);
        priceView.setTextColor(Color.parseColor("#8d8c8a"));
      } else if (status.equals("3")) {
        priceView.setText("已领取");
        flagView.setVisibility(View.GONE);
        priceView.setTextColor(Color.parseColor("#5bb500"));
      }
      imageLoader.requestImage(productItem.getDescription(), new TaskImageCallback(this, imageView), imageView);
      viewCache.put(position, itemView);
      }
    return itemView;
  }
}
