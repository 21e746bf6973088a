/*
 * Builds person info rows for a list of Category items. It keeps one inflated view per position in
 * viewCache, so repeated requests for a position return the same View.
 */
package com.elritia.live.radio.listitem;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.model.Category;
import com.elritia.radio.R;

import java.util.List;

public final class PersonInfoFactory extends BaseItemFactory
{
    /**
     * Keyed by list position, not by item. If the list changes, a position keeps its old view and
     * only the title is refreshed.
     */
    public SparseArray viewCache;
    private Context context;
    
    public PersonInfoFactory(final Context context) {
        this.viewCache = new SparseArray();
        this.context = context;
    }
    
    @Override
    public final View createItemView(final List list, final int n) {
        View view = (View)this.viewCache.get(n);
        // n must be a valid index and the element must be a Category, or get or the cast throws.
        final Category category = (Category)list.get(n);
        if (view == null) {
            // The first request for a position inflates the row and shows the arrow. Later
            // requests reuse the cached view; every request sets its title.
            final View rowView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.person_info_item, null);
            final ImageView imageView = (ImageView)rowView.findViewById(R.id.personSwich);
            imageView.setBackgroundResource(R.drawable.right_flag);
            imageView.setVisibility(View.VISIBLE);
            this.viewCache.put(n, rowView);
            view = rowView;
        }
        ((TextView)view.findViewById(R.id.personItemTitle)).setText(category.getName());
        return view;
    }
}
