/*
 * Handles the province dialog: it works out which city of the chosen province should be
 * preselected, records the province and opens the city dialog through showCityDialog.
 */
package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.live.radio.util.RegionData;

/**
 * Province picker: which indexes RegionData.provinces, and that province's cities feed the city
 * dialog.
 */
final class ProvincePickListener implements DialogInterface.OnClickListener {
    ProvincePickListener(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] cities = RegionData.getCities(RegionData.provinces[which]);
        // Picking the stored province again looks up the stored city's index; if no city matches,
        // cityIndex keeps its old value. A different province sets it to -1.
        if (RegionData.provinces[which].equals(owner.province)) {
            for (int j = 0; j < cities.length; j++) {
                if (cities[j].equals(owner.city)) {
                    owner.cityIndex = j;
                    break;
                }
            }

        } else {
            owner.cityIndex = -1;
        }
        // province is overwritten only after the comparison above, which needs the old value.
        owner.province = RegionData.provinces[which];
        dialog.dismiss();
        owner.showCityDialog(owner.province, cities);
    }

    final PersonalFragment owner;
}
