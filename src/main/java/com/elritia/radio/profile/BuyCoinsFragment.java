/*
 * Fragment that lists four fixed membership price rows. onCreateView inflates the layout once and
 * reuses it. onActivityCreated, which runs after it, refills coinItems and installs a new
 * CoinItemAdapter that reads the rows straight from this fragment.
 */
package com.elritia.radio.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elritia.radio.R;

import java.util.ArrayList;
import java.util.List;

public class BuyCoinsFragment extends Fragment {
    private ListView listView;
    private View rootView;

    private CoinItemAdapter adapter;

    /**
     * Filled in onActivityCreated, which clears it first, so a view created again does not get a
     * second set of rows; a stop and restart keep the rows the list shows.
     */
    List coinItems;

    public BuyCoinsFragment() {
        coinItems = new ArrayList();
    }

    /**
     * Needs rootView, which onCreateView sets earlier in the lifecycle. The order of the rows
     * added here is the list order and the position each buy button uses.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        listView = (ListView) rootView.findViewById(R.id.sbc_listView);
        coinItems.clear();
        coinItems.add(new CoinItem(this, "5", "购买1个月会员特权"));
        coinItems.add(new CoinItem(this, "14.5", "购买3个月会员特权"));
        coinItems.add(new CoinItem(this, "28.5", "购买6个月会员特权"));
        coinItems.add(new CoinItem(this, "54", "购买1年会员特权"));
        adapter = new CoinItemAdapter(this, getActivity());
        listView.setAdapter(adapter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sub_buy_coins, null);
        }
        // A view kept from an earlier call may still be attached to its old parent. Detaching it
        // avoids the IllegalStateException that ViewGroup.addView throws for a child that already
        // has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
