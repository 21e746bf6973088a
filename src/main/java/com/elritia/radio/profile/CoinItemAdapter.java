/*
 * List adapter over BuyCoinsFragment's coinItems. Each row view is built once per position and
 * kept in viewCache, so getView ignores convertView and each button's touch listener stays bound
 * to its position.
 */
package com.elritia.radio.profile;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elritia.radio.R;

final class CoinItemAdapter extends BaseAdapter {
	final BuyCoinsFragment outer;
	Context context;
	public SparseArray viewCache = new SparseArray();

	public CoinItemAdapter(BuyCoinsFragment fragment, Context context) {
		outer = fragment;
		this.context = context;
	}

	public final int getCount() {
		return outer.coinItems.size();
	}

	/**
	 * Returns the position itself, not the CoinItem.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Cached views are never rebuilt, so a later change to a CoinItem shows only through a new
		// adapter, like the one onActivityCreated creates.
		View itemView = (View) this.viewCache.get(position);
		if(itemView == null) {
			itemView = View.inflate(this.context, R.layout.coins_item, (ViewGroup) null);
			TextView priceText = (TextView) itemView.findViewById(R.id.buySoinsNumbers);
			TextView descriptionText = (TextView) itemView.findViewById(R.id.buySoinsContent);
			((Button) itemView.findViewById(R.id.buyButton)).setOnTouchListener(new BuyButtonTouchListener(this, position));
			priceText.setText(((CoinItem) outer.coinItems.get(position)).price + "元");
			descriptionText.setText(((CoinItem) outer.coinItems.get(position)).description);
			this.viewCache.put(position, itemView);
		}

		return itemView;
	}
}
