package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.live.radio.util.RegionData;

/**
 * Province picker: i indexes RegionData.provinces, and that province's cities feed the city
 * dialog.
 */
final class OptionPickListener implements DialogInterface.OnClickListener {
    OptionPickListener(PersonalFragment personalfragment) {
        owner = personalfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String as[] = RegionData.getCities(RegionData.provinces[i]);
        // Picking the current province again looks up the current city; cityIndex keeps its old
        // value if that city is absent. A new province sets it to -1.
        if (RegionData.provinces[i].equals(owner.province)) {
            for (int j = 0; j < as.length; j++) {
                if (as[j].equals(owner.city)) {
                    owner.cityIndex = j;
                    break;
                }
            }

        } else {
            owner.cityIndex = -1;
        }
        owner.province = RegionData.provinces[i];
        dialoginterface.dismiss();
        PersonalFragment personalfragment = owner;
        int index = owner.cityIndex;
        String s = owner.province;
        personalfragment.showCityDialog(s, as);
    }

    final PersonalFragment owner;
}
