/*
 * Fills one row of the personal info list from an InfoItem, and for types 5 and 6 turns the row
 * into an account binding toggle. A click goes to BindClickListener, which starts or clears the
 * binding. The authorization result comes back through BindResultListener and
 * BindCallbackRunnable, which update info, switchView and contentView. These helpers read the
 * package-private fields, so bind must run before any click.
 */
package com.elritia.live.radio.listitem;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.model.InfoItem;
import com.elritia.live.radio.weibo.AuthResultListener;
import com.elritia.radio.R;

public final class ItemWrapper implements ListItem
{
    public InfoItem info;
    int type;
    private View itemView;
    private TextView titleView;
    ItemAdapter adapter;
    /**
     * BindResultListener casts this to Activity; the Fragment constructor takes it from
     * getActivity.
     */
    Context context;
    ImageView switchView;
    private View.OnClickListener clickListener;
    AuthResultListener bindCallback;
    /**
     * Set only by the Fragment constructor. BindClickListener passes it to the type 6
     * authorization.
     */
    Fragment fragment;
    TextView contentView;
    
    public ItemWrapper(final Activity context, final ItemAdapter adapter) {
        this.type = 0;
        this.clickListener = new BindClickListener(this);
        this.bindCallback = new BindResultListener(this);
        this.context = context;
        this.adapter = adapter;
    }
    
    public ItemWrapper(final Fragment fragment, final ItemAdapter adapter) {
        this.type = 0;
        this.clickListener = new BindClickListener(this);
        this.bindCallback = new BindResultListener(this);
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.adapter = adapter;
    }
    
    @Override
    public final View getView() {
        return this.itemView;
    }
    
    @Override
    public final void onNotify(final int n, final String s) {
    }
    
    @Override
    public final void bind(final View itemView, final int type) {
        // Stored so that the click listener knows which account service the row belongs to.
        this.type = type;
        if (itemView == null) {
            this.itemView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.person_info_item, null);
        }
        else {
            this.itemView = itemView;
        }
        this.titleView = (TextView)this.itemView.findViewById(R.id.personItemTitle);
        this.switchView = (ImageView)this.itemView.findViewById(R.id.personSwich);
        this.contentView = (TextView)this.itemView.findViewById(R.id.personItemContent);
        // info must be set before bind, because the title is read from it here.
        this.titleView.setText(this.info.getTitle());
        // Reset first, so that a recycled view from a binding row does not keep its toggle or
        // label.
        this.switchView.setVisibility(View.GONE);
        this.contentView.setText("");
        // types 5 and 6 are the account binding rows with a toggle
        if (type == 5 || type == 6) {
            this.switchView.setVisibility(View.VISIBLE);
            int n;
            // A checked item shows bind_off and the checked label, the same state
            // BindCallbackRunnable sets on success.
            if (this.info.isChecked()) {
                n = R.drawable.bind_off;
            }
            else {
                n = R.drawable.bind_no;
            }
            this.switchView.setImageResource(n);
            this.switchView.setOnClickListener(this.clickListener);
            String text;
            if (this.info.isChecked()) {
                text = "\u7ed1\u5b9a";
            }
            else {
                text = "\u672a\u7ed1\u5b9a";
            }
            this.contentView.setText(text);
            return;
        }
        // Other types show the item's content and keep the toggle hidden.
        this.contentView.setText(this.info.getContent());
    }
}
