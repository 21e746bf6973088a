/*
 * Draws one entry of the left side menu. onNotify inflates the row on first use, applies the
 * selected or plain background, and sets the icon and label for the given index. Two parallel
 * pairs of arrays hold the icons and labels; the alternative pair has one extra entry at index 2,
 * with the rest shifted up by one. bind does nothing, so the view exists only after onNotify.
 */
package com.elritia.live.radio.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.radio.R;

public final class MenuItemView implements ListItem
{
    private ImageView iconView;
    private LayoutInflater inflater;
    private TextView nameView;
    private View itemView;
    /**
     * Read only by onNotify, so setSelected takes effect at the next onNotify call.
     */
    private boolean selected;
    public static final int[] iconIds;
    public static final int[] altIconIds;
    public static final String[] altLabels;
    public static final String[] labels;
    
    public MenuItemView(final Context context) {
        this.selected = false;
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }
    
    @Override
    public final View getView() {
        // Null until onNotify has run once.
        return this.itemView;
    }
    
    @Override
    public final void onNotify(final int index, final String s) {
        if (this.itemView == null) {
            this.itemView = this.inflater.inflate(R.layout.maintabl_left_item, null);
        }
        if (this.selected) {
            this.itemView.setBackgroundResource(R.drawable.home_item_select_bg);
        }
        else {
            this.itemView.setBackgroundResource(R.drawable.home_item_bg);
        }
        this.iconView = (ImageView)this.itemView.findViewById(R.id.itemIcon);
        this.iconView.setImageResource(0);
        this.nameView = (TextView)this.itemView.findViewById(R.id.itemName);
        // "1" selects the menu variant that includes the wallet entry
        if (s != null && s.equals("1")) {
            // index must be 0 to 8 here and 0 to 7 below, or the array access throws. For example,
            // index 2 gives home_icon_mymonery here but home_icon_action below.
            this.iconView.setImageResource(MenuItemView.altIconIds[index]);
            this.nameView.setText(MenuItemView.altLabels[index]);
            return;
        }
        this.iconView.setImageResource(MenuItemView.iconIds[index]);
        this.nameView.setText(MenuItemView.labels[index]);
    }
    
    @Override
    public final void bind(final View view, final int n) {
    }
    
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    static {
        // iconIds and labels have 8 entries each, and altIconIds and altLabels have 9. Each pair
        // must keep the same length and order, so that one index picks an icon and label that
        // match.
        iconIds = new int[] { R.drawable.home_icon_home, R.drawable.home_icon_person, R.drawable.home_icon_action, R.drawable.mytask, R.drawable.game_icon, R.drawable.home_icon_back, R.drawable.home_icon_newapp, R.drawable.home_icon_about };
        altIconIds = new int[]{
                R.drawable.home_icon_home,
                R.drawable.home_icon_person,
                R.drawable.home_icon_mymonery,
                R.drawable.home_icon_action,
                R.drawable.mytask,
                R.drawable.game_icon,
                R.drawable.home_icon_back,
                R.drawable.home_icon_newapp,
                R.drawable.home_icon_about };
        altLabels = new String[]{
                "\u76f4\u64ad\u95f4",
                "\u4e2a\u4eba\u8d44\u6599",
                "\u6211\u7684\u94b1\u5305",
                "\u6d3b\u52a8\u4e13\u533a",
                "\u65b0\u624b\u4efb\u52a1",
                "cdkey\u5151\u6362",
                "\u610f\u89c1\u53cd\u9988",
                "\u65b0\u7248\u672c\u68c0\u6d4b",
                "\u5173\u4e8e\u6211\u4eec" };
        labels = new String[]{
                "\u76f4\u64ad\u95f4",
                "\u4e2a\u4eba\u8d44\u6599",
                "\u6d3b\u52a8\u4e13\u533a",
                "\u65b0\u624b\u4efb\u52a1",
                "cdkey\u5151\u6362",
                "\u610f\u89c1\u53cd\u9988",
                "\u65b0\u7248\u672c\u68c0\u6d4b",
                "\u5173\u4e8e\u6211\u4eec" };
    }
}
