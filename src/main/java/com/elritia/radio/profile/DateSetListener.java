package com.elritia.radio.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    DateSetListener(PersonalFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence month + 1. Parts are not zero-padded, so month 0,
        // day 5 ends in "-1-5".
        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
        owner.updateUserInfoAsync(date, 1);
    }

    final PersonalFragment owner;
}
