/*
 * Holds the child views of one message row so that MessageAdapter can fill them without repeating
 * lookups. bindViews finds each view by id in a given row view. Until bindViews is called, every
 * field is null.
 */
package com.elritia.live.radio.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.views.NewTextView;
import com.elritia.radio.R;

final class ItemViewHolder
{
    ImageView viewCount;
    final MessageAdapter owner;
    TextView titleView;
    ImageView userPhotoView;
    ImageView verifiedView;
    TextView timeView;
    ImageView photoView;
    View recordLayout;
    ImageView recordIconView;
    TextView recordTimeView;
    NewTextView contentView;
    
    ItemViewHolder(final MessageAdapter owner) {
        this.owner = owner;
        this.titleView = null;
        this.userPhotoView = null;
        this.verifiedView = null;
        this.timeView = null;
        this.photoView = null;
        this.recordLayout = null;
        this.recordIconView = null;
        this.recordTimeView = null;
        this.contentView = null;
    }
    
    /**
     * Every lookup runs on each call, so calling it again with another row rebinds the holder to
     * that row. An id missing from the row gives null, and a view of another class fails the cast
     * with ClassCastException.
     */
    public final void bindViews(final View view) {
        this.titleView = (TextView)view.findViewById(R.id.viewitem_title);
        this.userPhotoView = (ImageView)view.findViewById(R.id.viewitem_userphoto);
        this.verifiedView = (ImageView)view.findViewById(R.id.viewitem_V);
        this.viewCount = (ImageView)view.findViewById(R.id.viewitem_V2);
        this.timeView = (TextView)view.findViewById(R.id.viewitem_titleTime);
        this.photoView = (ImageView)view.findViewById(R.id.viewitem_photo);
        this.recordLayout = view.findViewById(R.id.viewitem_recordView);
        this.recordIconView = (ImageView)view.findViewById(R.id.viewitem_record);
        this.recordTimeView = (TextView)view.findViewById(R.id.viewitem_recordTime);
        // Must be a NewTextView, the type that MessageAdapter's gift markup is written into.
        this.contentView = (NewTextView)view.findViewById(R.id.viewitem_context);
    }
}
