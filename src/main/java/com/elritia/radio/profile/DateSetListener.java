package com.elritia.radio.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    DateSetListener(PersonalFragment personalfragment) {
        owner = personalfragment;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        // DatePicker months are zero-based, hence j + 1. Parts are not zero-padded, so month 0,
        // day 5 ends in "-1-5".
        String s = (new StringBuilder(String.valueOf(i))).append("-").append(j + 1).append("-").append(k).toString();
        owner.updateUserInfoAsync(s, 1);
    }

    final PersonalFragment owner;
}
