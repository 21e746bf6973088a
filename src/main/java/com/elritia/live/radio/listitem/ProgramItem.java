/*
 * Shows one program schedule row with a photo, a name, a time range, a live icon, a reserve button
 * and a playing animation. The first bind inflates the layout and fills it from detail. Every bind
 * that finds a photo URL resets the placeholder and asks ImageCache for the photo, which
 * PhotoBindCallback sets. A tap on the reserve button adds or removes a ProgramClock entry and
 * flips the button. The animation is the shared ActionAnimator, so only one row animates at a
 * time, and release stops it.
 */
package com.elritia.live.radio.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.cache.ImageCache;
import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.ProgramClock;
import com.elritia.live.radio.util.TimeFormat;
import com.elritia.radio.R;

public final class ProgramItem implements View.OnTouchListener, ListItem
{
    private ImageCache imageLoader;
    private ImageView actionView;
    public ItemDetail detail;
    private View itemView;
    private TextView nameView;
    private TextView reserveButton;
    private TextView timeView;
    /**
     * Photo width passed to ImageCache; -1 marks it as not yet read from the layout.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Set before bind by markReserved, and flipped by each tap.
     */
    private boolean reserved;
    private ImageView liveIconView;
    ImageView iconView;
    private Context context;
    
    public ProgramItem(final Context context, final ImageCache imageLoader) {
        this.iconWidth = -1;
        this.iconHeight = 60;
        this.reserved = false;
        this.context = context;
        this.imageLoader = imageLoader;
    }
    
    /**
     * Stops the animation for whichever row started it last; the method is static because the
     * animator is shared.
     */
    public static void release() {
        ActionAnimator.getInstance().stop();
    }
    
    private void refreshReserveButton() {
        if (this.reserved) {
            this.reserveButton.setBackgroundResource(R.drawable.program_reserve_button_cancl);
            this.reserveButton.setText("取消");
            return;
        }
        this.reserveButton.setBackgroundResource(R.drawable.program_reserve_button);
        this.reserveButton.setText("预约");
    }
    
    @Override
    public final View getView() {
        return this.itemView;
    }
    
    @Override
    public final void onNotify(final int n, final String s) {
    }
    
    @Override
    public final void bind(final View view, final int n) {
        // Only the first bind fills the row, so detail must be set before it. Later binds ignore
        // the passed view and only request the photo again.
        if (this.itemView == null) {
            this.itemView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.program_item, null);
            this.iconView = (ImageView)this.itemView.findViewById(R.id.userPhoto);
            this.nameView = (TextView)this.itemView.findViewById(R.id.programName);
            this.timeView = (TextView)this.itemView.findViewById(R.id.programTime);
            this.reserveButton = (TextView)this.itemView.findViewById(R.id.reserveButton);
            this.liveIconView = (ImageView)this.itemView.findViewById(R.id.programLiveIcon);
            this.reserveButton.setOnTouchListener(this);
            this.actionView = (ImageView)this.itemView.findViewById(R.id.playAction);
            // take the photo size from the layout once, if it declares one
            if (this.iconWidth == -1) {
                final ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
                // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed width above 5 pixels
                // replaces the defaults. Otherwise the width stays -1 and the height stays 60.
                if (layoutParams.width > 5) {
                    this.iconWidth = layoutParams.width;
                    this.iconHeight = layoutParams.height;
                }
            }
            if (this.detail != null) {
                if ("1".equals(this.detail.getLiveFlag())) {
                    this.liveIconView.setVisibility(View.VISIBLE);
                }
                this.nameView.setText(this.detail.getProgramName());
                this.timeView.setText(this.detail.getDay() + " (" + TimeFormat.formatHourMinute(this.detail.getStartTime().trim()) + " ~ " + TimeFormat.formatHourMinute(this.detail.getEndTime().trim()) + ")");
                // endTime is compared as epoch milliseconds, and a non-numeric value throws
                // NumberFormatException. A program that has ended hides the button.
                if (System.currentTimeMillis() > Long.parseLong(this.detail.getEndTime())) {
                    this.reserveButton.setVisibility(View.GONE);
                }
                // A playing program shows the animation in place of the reserve button, even if
                // the button was shown above.
                if ("true".equals(this.detail.getPlayingFlag())) {
                    this.actionView.setVisibility(View.VISIBLE);
                    this.reserveButton.setVisibility(View.GONE);
                    ActionAnimator.getInstance().start(this.actionView);
                }
                // Sets the button's label and background from reserved, whether or not the button
                // is visible.
                this.refreshReserveButton();
            }
        }
        if (this.detail != null && AppTools.hasLength(this.detail.getPhotoUrl())) {
            // The placeholder is set first, so that a recycled photo does not show while the new
            // one loads.
            this.iconView.setImageResource(R.drawable.program_user_icon);
            this.imageLoader.requestBitmap(this.detail.getPhotoUrl(), this.iconWidth, this.iconHeight, new PhotoBindCallback(this));
        }
    }
    
    public final void markReserved() {
        this.reserved = true;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The clock is added or removed once per tap, keyed by the program
        // start time.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (this.reserved) {
                ProgramClock.getInstance(this.context).removeClock(this.detail.getStartTime());
            }
            else {
                ProgramClock.getInstance(this.context).addClock(this.detail.getStartTime());
            }
            // For example, a tap on an unreserved row adds the clock, marks the row reserved and
            // shows the cancel background; a second tap removes the clock again.
            this.reserved = !this.reserved;
            this.refreshReserveButton();
        }
        // Returning true consumes every event of the gesture, so the button gets no separate click
        // handling.
        return true;
    }
}
