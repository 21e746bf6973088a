/*
 * Delegates every row to a BaseItemFactory, which receives the whole list and the position and
 * returns the row view; convertView is never passed on. The count stays 0 until setItems is
 * called, and the factory must be non-null before the first getView.
 */
package com.elritia.live.radio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elritia.live.radio.listitem.BaseItemFactory;

import java.util.List;

public final class ItemListAdapter
  extends BaseAdapter
{
  private BaseItemFactory itemFactory = null;
  private List items;
  /**
   * Refreshed by setItems and the notify methods; the notify methods need setItems to have run
   * first, since items starts null.
   */
  private int count = 0;

  public ItemListAdapter(BaseItemFactory baseItemFactory){
    if (baseItemFactory != null)
      itemFactory = baseItemFactory;
  }

  public final void setItems(List items) {
    this.items = items;
    count = items.size();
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
    return itemFactory.createItemView(items, position);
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
