package com.elritia.live.radio.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elritia.live.radio.model.RowHolder;

import java.util.List;
import java.util.Map;

/**
 * When the list goes idle, rows outside the kept range get their placeholder bitmaps back, and
 * their images are recycled unless shared.
 */
final class ListPreloadTask implements Runnable {
    final BitmapLoader owner;
    private final Bitmap[] bitmaps;
    private final int imageCount;
    private final int[] imageIds;
    private final List list;
    private final Map map;
    private final AbsListView view;

    ListPreloadTask(BitmapLoader owner, AbsListView localView, List list2, Map localMap, int[] arrayOfInt, Bitmap[] arrayOfBitmap) {
        this.owner = owner;
        this.view = localView;
        this.list = list2;
        this.map = localMap;
        // Each row has at most three image slots; the slots handled are those with both a view id
        // and a placeholder.
        this.imageCount = Math.min(arrayOfInt.length, arrayOfBitmap.length);
        this.imageIds = arrayOfInt;
        this.bitmaps = arrayOfBitmap;
    }

    public final void run() {
        for (int i = 0; i < this.view.getCount(); i++) {
            RowHolder holder = (RowHolder) this.list.get(i);
            // Rows from one above the first visible row through the last visible row are kept.
            // Example: visible rows 5 to 9 keep rows 4 to 9.
            if (i < this.view.getFirstVisiblePosition() - 1 || i > this.view.getLastVisiblePosition()) {
                // map is keyed by Integer row position. Rows with no mapped view are skipped.
                View localView = (View) this.map.get(Integer.valueOf(i));
                if (localView != null) {
                    for (int j = 0; j < this.imageCount; j++) {
                        ImageView localImageView = (ImageView) localView.findViewById(this.imageIds[j]); 
                        if (localImageView != null) {
                            localImageView.setImageBitmap(this.bitmaps[j]);
                            this.owner.recycleIfUnused(holder.getValues()[j], holder, j);
                        }
                    }
                }
            }
        }
    }
}
