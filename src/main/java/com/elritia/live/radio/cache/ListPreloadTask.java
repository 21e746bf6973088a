/*
 * Runs on the UI thread after a list stops scrolling and releases the images of rows outside the
 * visible range. Each such row that still has a view in map gets the placeholder in every handled
 * image slot. BitmapLoader.recycleIfUnused may then free the cached bitmap for that slot's url,
 * taken from the holder's values at the same index.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elritia.live.radio.model.RowHolder;

import java.util.List;
import java.util.Map;

final class ListPreloadTask implements Runnable {
    final BitmapLoader owner;
    private final Bitmap[] bitmaps;
    private final int imageCount;
    private final int[] imageIds;
    private final List list;
    private final Map map;
    private final AbsListView view;

    ListPreloadTask(BitmapLoader owner, AbsListView listView, List list, Map map, int[] imageIds, Bitmap[] placeholders) {
        this.owner = owner;
        this.view = listView;
        this.list = list;
        this.map = map;
        // Each row has at most three image slots; the slots handled are those with both a view id
        // and a placeholder.
        this.imageCount = Math.min(imageIds.length, placeholders.length);
        this.imageIds = imageIds;
        this.bitmaps = placeholders;
    }

    public final void run() {
        // list must hold a RowHolder for every position below the list's count, or get throws.
        for (int i = 0; i < this.view.getCount(); i++) {
            RowHolder holder = (RowHolder) this.list.get(i);
            // Rows from one above the first visible position through the last visible one are
            // kept. Example: with positions 5 to 9 visible, rows 4 to 9 are kept, while rows 0 to
            // 3 and 10 onward are cleared.
            if (i < this.view.getFirstVisiblePosition() - 1 || i > this.view.getLastVisiblePosition()) {
                View rowView = (View) this.map.get(Integer.valueOf(i));
                if (rowView != null) {
                    for (int j = 0; j < this.imageCount; j++) {
                        ImageView imageView = (ImageView) rowView.findViewById(this.imageIds[j]); 
                        if (imageView != null) {
                            // The placeholder is set before recycling, so the view no longer draws
                            // the bitmap that may be freed.
                            imageView.setImageBitmap(this.bitmaps[j]);
                            this.owner.recycleIfUnused(holder.getValues()[j], holder, j);
                        }
                    }
                }
            }
        }
    }
}
