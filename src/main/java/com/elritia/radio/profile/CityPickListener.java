package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.live.radio.listitem.ItemWrapper;

final class CityPickListener implements DialogInterface.OnClickListener {
    CityPickListener(PersonalFragment personalfragment, String as[], String s) {
        owner = personalfragment;
        cities = as;
        province = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Row 1 shows "province city" before the server update is made.
        owner.city = cities[i];
        ((ItemWrapper)owner.items.get(1)).info.setContent((new StringBuilder(String.valueOf(province))).append(" ").append(owner.city).toString());
        String s = "{'country':'\u4E2D\u56FD', 'province':'" + province + "', 'city':'" + owner.city + "', 'address':''}";
        // Swaps single quotes for double quotes to form JSON, e.g. province P and city C give
        // "province":"P", "city":"C". It is sent as type 2.
        String s1 = s.replace("'", "\"");
        dialoginterface.dismiss();
        owner.updateUserInfoAsync(s1, 2);
    }

    final PersonalFragment owner;
    private final String cities[];
    private final String province;
}
