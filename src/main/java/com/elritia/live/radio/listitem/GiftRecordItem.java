/*
 * Renders one row of the money history list into the mymoney_item layout, as either an order
 * record or a gift log. The caller sets type and the matching public field before bind: order for
 * type 0, gift for types 1 and 2. bind then writes the time, builds the content text in a reused
 * StringBuilder and sets up the flag. giftName maps a gift type id to a display name, taken either
 * from fixed labels or from the shared tag map.
 */
package com.elritia.live.radio.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elritia.live.radio.model.GiftLog;
import com.elritia.live.radio.model.OrderRecord;
import com.elritia.live.radio.util.AppTools;
import com.elritia.radio.R;
import com.elritia.radio.Wradio;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GiftRecordItem implements ListItem
{
    /**
     * Shared by all rows. It formats epoch milliseconds with month, day and hour not zero-padded.
     */
    private static SimpleDateFormat dateFormat;
    private Context context;
    private View itemView;
    public GiftLog gift;
    public OrderRecord order;
    /**
     * 0 selects the order layout, and 1 and 2 select the two gift layouts. Any other value finds
     * the views but sets no text on them.
     */
    public int type;
    private TextView timeView;
    private TextView contentView;
    private TextView flagView;
    /**
     * Reused by every bind and cleared first each time, so no text carries over from the previous
     * bind.
     */
    private StringBuilder builder;
    
    public GiftRecordItem(final Context context) {
        this.type = 0;
        this.builder = new StringBuilder();
        this.context = context;
    }
    
    /**
     * Returns "" when AppTools.hasLength rejects s. Non-numeric input makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static String giftName(final String s) {
        String tag = "";
        if (!AppTools.hasLength(s)) {
            return tag;
        }
        final int intValue = Integer.valueOf(s);
        tag = "";
        // Ids 2 through 12 have fixed labels. Every other id, such as 1 or 13, falls to default
        // and is looked up in Wradio.giftTagMap by the original string.
        switch (intValue) {
            default: {
                // other gift ids come from the shared tag map; the stored value is stripped of
                // its first two and its last character
                if (AppTools.hasLength(s)) {
                    // Returns "" when the map is missing or has no entry. A value shorter than
                    // three characters makes substring throw. For example, a 10-character value
                    // yields its characters 2 through 8.
                    if (Wradio.giftTagMap != null && Wradio.giftTagMap.get(s) != null) {
                        tag = ((String)Wradio.giftTagMap.get(s)).substring(2, ((String)Wradio.giftTagMap.get(s)).length() - 1);
                    }
                }
                return tag;
            }
            case 2: {
                tag = "\u7231\u5fc3";
                return tag;
            }
            case 3: {
                tag = "\u7ea2\u73ab\u7470";
                return tag;
            }
            case 4: {
                tag = "\u84dd\u73ab\u7470";
                return tag;
            }
            case 5: {
                tag = "\u82b1\u675f";
                return tag;
            }
            case 6: {
                tag = "\u5927\u82b1\u7bee";
                return tag;
            }
            case 7: {
                tag = "\u9ec4\u91d1\u888b";
                return tag;
            }
            case 8: {
                tag = "\u91d1\u9ea6\u514b";
                return tag;
            }
            case 9: {
                tag = "\u82b1\u74e3";
                return tag;
            }
            case 10: {
                tag = "\u4e2d\u56fd\u7ed3";
                return tag;
            }
            case 11: {
                tag="\u5589\u7cd6";
                return tag;
            }
            case 12: {
                tag = "\u62c9\u83f2";
                return tag;
            }
        }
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
        // A null view means there is no recycled row, so the layout is inflated. Otherwise the
        // given view is reused, and every field below is set again on it.
        if (itemView == null) {
            this.itemView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.mymoney_item, null);
        }
        else {
            this.itemView = itemView;
        }
        this.timeView = (TextView)this.itemView.findViewById(R.id.timeView);
        this.contentView = (TextView)this.itemView.findViewById(R.id.contentView);
        this.flagView = (TextView)this.itemView.findViewById(R.id.flagButton);
        // The switch reads the type field; the type argument is ignored.
        switch (this.type) {
            case 1:
                // Gift rows show no status flag.
                this.flagView.setVisibility(View.GONE);
                final String createTime = this.gift.getCreateTime();
                // createTime is parsed as epoch milliseconds. An empty value leaves the time view
                // with whatever text it had, and a non-numeric value throws NumberFormatException.
                if (AppTools.hasLength(createTime)) {
                    this.timeView.setText(GiftRecordItem.dateFormat.format(new Date(Long.valueOf(createTime))));
                }
                this.builder.delete(0, this.builder.length());
                this.builder.append("\u9001\u7ed9");
                this.builder.append(this.gift.getTargetNickname());
                // Count and unit follow the target nickname directly, and the gift name comes from
                // giftName using the log's type string.
                this.builder.append(this.gift.getCount()).append('\u4e2a');
                this.builder.append(giftName(this.gift.getType()));
                this.builder.append(',');
                this.builder.append("\u82b1\u8d39").append(this.gift.getGold()).append("\u8d1d\u58f3");
                this.contentView.setText(this.builder.toString());
                return;
            case 2:
                this.flagView.setVisibility(View.GONE);
                final String createTime2 = this.gift.getCreateTime();
                if (AppTools.hasLength(createTime2)) {
                    this.timeView.setText(GiftRecordItem.dateFormat.format(new Date(Long.valueOf(createTime2))));
                }
                this.builder.delete(0, this.builder.length());
                // Type 2 puts the sender's nickname first, then the gift name, the count and the
                // gold, in a different order from type 1.
                this.builder.append(this.gift.getUserNickname()).append(" \u9001\u7ed9\u4f60");
                this.builder.append(giftName(this.gift.getType()));
                this.builder.append("\u6570\u91cf").append(this.gift.getCount()).append(',');
                this.builder.append("\u5f97\u5230").append(this.gift.getGold()).append("\u8d1d\u58f3");
                this.contentView.setText(this.builder.toString());
                return;
            case 0:
                // Order rows show their state on the flag.
                this.flagView.setVisibility(View.VISIBLE);
                final String createTime3 = this.order.getCreateTime();
                if (AppTools.hasLength(createTime3)) {
                    this.timeView.setText(GiftRecordItem.dateFormat.format(new Date(Long.valueOf(createTime3))));
                }
                this.builder.delete(0, this.builder.length());
                // State "2" shows the count and the order number with one flag style. States "0"
                // and "1" share a second style, and state "3" shows only the order number with a
                // third.
                if ("2".equals(this.order.getState())) {
                    this.builder.append("\u6210\u529f\u8d2d\u4e70");
                    this.builder.append(this.order.getCount());
                    this.builder.append("\u8d1d\u58f3\n\u8ba2\u5355\u53f7:");
                    this.builder.append(this.order.getOrderNo());
                    this.flagView.setText("\u5145\u503c\u6210\u529f");
                    this.flagView.setBackgroundResource(R.drawable.login_ic_login_pressed);
                }
                else if ("0".equals(this.order.getState()) || "1".equals(this.order.getState())) {
                    this.builder.append("\u7533\u8bf7\u8d2d\u4e70");
                    this.builder.append(this.order.getCount());
                    this.builder.append("\u8d1d\u58f3\n\u8ba2\u5355\u53f7:");
                    this.builder.append(this.order.getOrderNo());
                    this.flagView.setText("\u7b49\u5f85\u5230\u8d26");
                    this.flagView.setBackgroundResource(R.drawable.forget_pass_ic_confirm_button);
                }
                else if ("3".equals(this.order.getState())) {
                    this.builder.append("\u5df2\u9000\u6b3e,\u8ba2\u5355\u53f7:");
                    this.builder.append(this.order.getOrderNo());
                    this.flagView.setText("\u5df2\u9000\u6b3e");
                    this.flagView.setBackgroundResource(R.drawable.forget_pass_ic_confirm_back);
                }
                // Any other state leaves the builder empty, so the content is cleared while the
                // flag keeps its previous text and background.
                this.contentView.setText(this.builder.toString());
            default:
        }
    }
    
    static {
        // No locale is given, so the device's default locale applies to the pattern.
        GiftRecordItem.dateFormat = new SimpleDateFormat("yyyy.M.d H:mm");
    }
}
