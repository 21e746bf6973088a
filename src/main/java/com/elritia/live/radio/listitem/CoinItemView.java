/*
 * List row for buying coins. bind inflates the row once and labels it from three parallel tables
 * by position, and a release on its button opens a purchase page in the browser for the signed-in
 * account and that row's amount.
 */
package com.elritia.live.radio.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.radio.R;

public  final class CoinItemView 
  implements View.OnTouchListener, ListItem
{
  /**
   * labels, bonusLabels and amounts are parallel tables indexed by row position, so valid
   * positions are 0 to 5; any other position throws ArrayIndexOutOfBoundsException in bind.
   */
  private static final String[] labels = { "1000", "1W", "5W", "10W", "20W", "50W" };
  private static final String[] bonusLabels = { "0", "0", "0", "5000", "12000", "45000" };
  public static final int[] amounts = { 1, 10, 50, 100, 200, 500 };

  private TextView amountText = null;
  private TextView contentText = null;
  private Button buyButton = null;
  private View view = null;
  private int position = 0;
  private Context context = null;

  public CoinItemView(Context context) {
    this.context = context;
  }

  @Override
  public final View getView() {
    return view;
  }

  @Override
  public final void onNotify(int eventCode, String message)
  {
  }

  @Override
  public final void bind(View convertView, int position)
  {
    this.position = position;
    // The view is built only on the first bind and convertView is ignored. Later binds update
    // position, which onTouch reads, but they leave the texts from the first bind.
    if (getView() == null) {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      view = inflater.inflate(R.layout.coins_item, null);
      amountText = ((TextView)view.findViewById(R.id.buySoinsNumbers));
      contentText = ((TextView)view.findViewById(R.id.buySoinsContent));
      buyButton = ((Button)view.findViewById(R.id.buyButton));
      buyButton.setOnTouchListener(this);

      // Position 3 gives "10W = 100" plus the trailing sign. The span with flags 33
      // (SPAN_EXCLUSIVE_EXCLUSIVE) colours only the first three characters, the label, and the
      // bonus line shows 5000.
      String text = labels[position] + " = " + amounts[position] + "\uffe5";
      SpannableString msp = new SpannableString(text);
      msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6900")), 0, labels[position].length(), 33);
      amountText.setText(msp);

      contentText.setText("你可额外获得" + bonusLabels[position] + "贝壳");
    }
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // The page opens on release.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // The URL carries the account id, the amount for this position and the current millisecond
      // time. AccountInfo.current must be set, and context must be an Activity for the cast that
      // follows.
      Uri content_url = Uri.parse("http://www.shop.example/wapcz-" + AccountInfo.current.id + "-" + amounts[position] + ".html?t=" + System.currentTimeMillis());
      Intent i = new Intent("android.intent.action.VIEW", content_url);
      context.startActivity(i);
      ((Activity)context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    // Consuming every event, ACTION_DOWN included, keeps the gesture coming to this listener until
    // ACTION_UP.
    return true;
  }
}
