/*
 * Rows are produced by the ListItem entries themselves; the adapter only caches the list size and
 * chooses between two ways of preparing an item before asking it for its view.
 */
package com.elritia.live.radio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elritia.live.radio.listitem.ListItem;

import java.util.ArrayList;

/**
 * Adapter over a caller-owned list whose entries must all be ListItem; each entry supplies its own
 * row view.
 */
public final class ItemAdapter
  extends BaseAdapter
{
  private String suffix;
  private ArrayList items = null;
  /**
   * Cached from the list at construction and refreshed only by the two notify methods, so entries
   * added without a notify are not counted.
   */
  private int count = 0;

  public ItemAdapter(ArrayList list){
    items = list;
    count = list.size();
  }

  public final void setSuffix(String value) {
    this.suffix = value;
  }

  public final int getCount() {
    return this.count;
  }

  public final Object getItem(int position) {
    return this.items.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    ListItem item = (ListItem)items.get(position);
    // With a suffix set, the item is notified with it and the recycled convertView is ignored;
    // otherwise the item binds to convertView.
    if (suffix != null)
      item.onNotify(position, suffix);
    else {
      item.bind(convertView, position);
    }
    return item.getView();
  }

  public final void notifyDataSetChanged() {
    count = items.size();
    super.notifyDataSetChanged();
  }

  public final void notifyDataSetInvalidated() {
    count = items.size();
    super.notifyDataSetInvalidated();
  }
}
