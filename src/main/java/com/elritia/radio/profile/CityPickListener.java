/*
 * Handles the city dialog: it stores the chosen city on the fragment, shows province and city in
 * list row 1, closes the dialog and sends the address as JSON with type 2.
 */
package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.live.radio.listitem.ItemWrapper;

final class CityPickListener implements DialogInterface.OnClickListener {
    CityPickListener(PersonalFragment fragment, String[] cities, String province) {
        owner = fragment;
        this.cities = cities;
        this.province = province;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.city = cities[which];
        ((ItemWrapper)owner.items.get(1)).info.setContent(province + " " + owner.city);
        String address = "{'country':'\u4E2D\u56FD', 'province':'" + province + "', 'city':'" + owner.city + "', 'address':''}";
        // The template uses single quotes and every one becomes a double quote, so province A and
        // city B give {"country":..., "province":"A", "city":"B", "address":""}.
        String json = address.replace("'", "\"");
        dialog.dismiss();
        owner.updateUserInfoAsync(json, 2);
    }

    final PersonalFragment owner;
    private final String cities[];
    private final String province;
}
